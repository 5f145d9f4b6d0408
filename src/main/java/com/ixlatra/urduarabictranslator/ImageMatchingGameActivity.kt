/*
 * Runs a three-pair matching round in which word terms must be paired with their pictures, using
 * the image-bearing words of one lesson. onCreate sets up an optional banner ad, two preloaded
 * sound-effect players, the views and their click listeners, then loads, shuffles and shows the
 * first round, or shows a need-more-words prompt when fewer than three words exist. loadQuestions
 * draws three consecutive words starting at currentIndex. nextQuestion moves currentIndex one past
 * the last word drawn and reloads, so rounds walk around the shuffled list with wraparound.
 * celebrate plays the correct sound with a confetti burst, and the lifecycle overrides pause,
 * stop, re-prepare and release the players.
 */
package com.ixlatra.urduarabictranslator

import android.app.Activity
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.c_2
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdView
import com.ixlatra.urduarabictranslator.model.Word

import nl.dionsegijn.konfetti.models.Shape

import java.io.File
import java.io.IOException
import java.util.Collections

import nl.dionsegijn.konfetti.models.Size


import app.listeners.ActivityLayoutListener
import app.listeners.ImageMatchingClickListener
import app.listeners.ImageMatchingClickListener2

import nl.dionsegijn.konfetti.KonfettiView

import app.database.TranslatorDatabase

import app.util.StringUtils

import tts.TtsManager

open class ImageMatchingGameActivity : TTMABaseActivity() {

    lateinit var wordRepository: TranslatorDatabase

    /**
     * Filled from the "LESSON_ID" intent extra in onCreate, falling back to 1 when the extra is
     * absent.
     */
    @JvmField var lessonId: Int = 0
    lateinit var learningScroll: ScrollView
    /**
     * Shuffled once in onCreate; every round then reads it in order through currentIndex modulo
     * its size.
     */
    lateinit var words: ArrayList<Word>

    // AdMob
    @JvmField var adView: AdView? = null
    @JvmField var gameLayout: ConstraintLayout? = null

    lateinit var term1Text: TextView
    lateinit var term2Text: TextView
    lateinit var term3Text: TextView

    lateinit var image1: ImageView
    lateinit var image2: ImageView
    lateinit var image3: ImageView

    lateinit var card1: CardView
    lateinit var card2: CardView
    lateinit var card3: CardView

    // Choices
    @JvmField val choices = ArrayList<Word>()
    /**
     * Holds the same three Word objects as choices but is shuffled separately, so a word's slot in
     * the term row and in the image row usually differ.
     */
    @JvmField val imageChoices = ArrayList<Word>()

    /**
     * Both selections start at -1, which lies outside the slot positions 0 to 2.
     */
    @JvmField var selectedTermIndex = -1
    @JvmField var selectedImageIndex = -1
    /**
     * Reset to 3 at the start of every round by loadQuestions.
     */
    @JvmField var remainingPairs = 0

    // to show confetti for correct answer
    lateinit var confettiView: KonfettiView

    lateinit var soundToggle: ImageView
    @JvmField var soundEnabled: Boolean = true

    lateinit var restartButton: Button

    /**
     * Becomes true once a round draws the last word of the shuffled list.
     */
    @JvmField var reachedEnd = false

    // correct and wrong answer sounds
    var correctPlayer: MediaPlayer? = null
    /**
     * Each player is null when its raw sound could not be loaded or re-prepared, and every use
     * checks for null first.
     */
    @JvmField var wrongPlayer: MediaPlayer? = null

    lateinit var adManager: c_2

    lateinit var backButton: View

    // need more word
    lateinit var needMoreWordText: TextView
    lateinit var gotoEditButton: Button

    // Toggle Sound
    lateinit var soundToggleLayout: LinearLayout

    /**
     * Points at the last word drawn by the current round, not the next one to draw.
     */
    @JvmField var currentIndex = 0

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_matching_game)

        adManager = c_2(this as Activity)

        this.adView = findViewById(R.id.adView)
        this.gameLayout = findViewById(R.id.cl_imagematching_game)
        // When adManager.y() is true the banner is hidden and detached from the layout; otherwise
        // it loads adManager.n and is shown.
        if (adManager.y()) {
            if (adView != null) {
                adView!!.setVisibility(View.GONE)
                if (gameLayout != null) {
                    gameLayout!!.removeView(adView)
                }
            }

        } else if (adView != null) {
                adView!!.loadAd(adManager.n)
                adView!!.setAdListener(ActivityLayoutListener(this, 3))
                adView!!.setVisibility(View.VISIBLE)
            }

        /* Create Game Sound Players */
        if (correctPlayer == null) {
            // A player is built only when none exists yet, and it is prepared here so celebrate
            // can start it right away.
            correctPlayer = MediaPlayer()
            correctPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            try {
                // A raw resource sits inside the APK, so its descriptor needs the start offset and
                // length to address just this sound.
                this.resources.openRawResourceFd(R.raw.correct).use { afd ->
                    correctPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    afd.close()
                    correctPlayer!!.setVolume(9.1f, 9.1f)
                    correctPlayer!!.prepare()
                }
            } catch (ex: IOException) {
                // Dropping the player to null makes later sound code skip it instead of using an
                // unprepared player.
                correctPlayer = null
            }
        }
        if (wrongPlayer == null) {
            wrongPlayer = MediaPlayer()
            wrongPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            try {
                this.resources.openRawResourceFd(R.raw.wrong).use { afd ->
                    wrongPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    afd.close()
                    wrongPlayer!!.setVolume(9.1f, 9.1f)
                    wrongPlayer!!.prepare()
                }
            } catch (ex: IOException) {
                wrongPlayer = null
            }
        }

        wordRepository = TranslatorDatabase(applicationContext)

        this.learningScroll = findViewById(R.id.sv_learning_content)
        this.term1Text = findViewById(R.id.tv_term_1)
        this.term2Text = findViewById(R.id.tv_term_2)
        this.term3Text = findViewById(R.id.tv_term_3)
        this.image1 = findViewById(R.id.iv_image_1)
        this.image2 = findViewById(R.id.iv_image_2)
        this.image3 = findViewById(R.id.iv_image_3)
        this.card1 = findViewById(R.id.cv_image_1)
        this.card2 = findViewById(R.id.cv_image_2)
        this.card3 = findViewById(R.id.cv_image_3)
        this.confettiView = findViewById(R.id.correct_konfetti)
        this.soundToggle = findViewById(R.id.iv_toggle_sound)
        this.restartButton = findViewById(R.id.btn_restart)

        // Each term view gets its slot index 0 to 2 with last argument 1, and each image gets the
        // same indexes with 0; the index matches the slot loadQuestions fills from choices or
        // imageChoices.
        this.term1Text.setOnClickListener(ImageMatchingClickListener2(this, 0, 1))
        this.term2Text.setOnClickListener(ImageMatchingClickListener2(this, 1, 1))
        this.term3Text.setOnClickListener(ImageMatchingClickListener2(this, 2, 1))
        this.image1.setOnClickListener(ImageMatchingClickListener2(this, 0, 0))
        this.image2.setOnClickListener(ImageMatchingClickListener2(this, 1, 0))
        this.image3.setOnClickListener(ImageMatchingClickListener2(this, 2, 0))

        // need more word indication
        this.needMoreWordText = findViewById(R.id.tv_need_more_word)
        this.gotoEditButton = findViewById(R.id.btn_goto_edit)
        this.soundToggleLayout = findViewById(R.id.ll_match_toggle_sound)

        // Codes 1 to 4 go to the edit button, sound icon, sound row and restart button; code 0 is
        // used by backListener.
        this.gotoEditButton.setOnClickListener(ImageMatchingClickListener(this, 1))
        this.soundToggle.setOnClickListener(ImageMatchingClickListener(this, 2))
        this.soundToggleLayout.setOnClickListener(ImageMatchingClickListener(this, 3))
        this.restartButton.setOnClickListener(ImageMatchingClickListener(this, 4))

        lessonId = intent.getIntExtra("LESSON_ID", 1)

        this.backButton = findViewById(R.id.img_back)
        this.backButton.setOnClickListener(backListener)

        words = wordRepository.getWordsWithImages(lessonId)

        // Three words are needed because with only two the modulo walk repeats one: size 2 from
        // index 0 draws 0, 1, 0.
        if (words.size >= 3) {
            Collections.shuffle(words)
            currentIndex = INITIAL_INDEX
            loadQuestions()
        } else {
            // show need more message and button
            needMoreWordText.visibility = View.VISIBLE
            // The required minimum, 3, is passed into the need_more_word format string.
            needMoreWordText.text = String.format(getString(R.string.need_more_word), 3)
            gotoEditButton.visibility = View.VISIBLE

            // Hide content
            hideOptions()
        }
    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before
     * onCreate attaches it.
     */
    val backListener =
        ImageMatchingClickListener(
            this, 0
        )

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_imagematching_game, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    /**
     * The ad listener is detached and the view removed before destroy, and both players are
     * released before the superclass call.
     */
    public final override fun onDestroy() {
        if (adView != null) {
            adView!!.setAdListener(null)
            if (gameLayout != null) {
                gameLayout!!.removeView(adView)
            }
            adView!!.destroy()
        }
        adManager.l()
        if (correctPlayer != null) correctPlayer!!.release()
        if (wrongPlayer != null) wrongPlayer!!.release()
        super.onDestroy()
    }

    /**
     * pause() leaves a player prepared, so it can start again after resume without re-preparing.
     */
    public final override fun onPause() {
        synchronized(TtsManager::class.java) {}
        TtsManager.stop()
        if (correctPlayer != null && correctPlayer!!.isPlaying) correctPlayer!!.pause()
        if (wrongPlayer != null && wrongPlayer!!.isPlaying) wrongPlayer!!.pause()
        super.onPause()
    }

    /**
     * stop() puts a MediaPlayer into its stopped state, where start fails until prepare runs
     * again; onRestart does that.
     */
    public final override fun onStop() {
        synchronized(TtsManager::class.java) {}
        TtsManager.stop()
        if (correctPlayer != null) correctPlayer!!.stop()
        if (wrongPlayer != null) wrongPlayer!!.stop()
        super.onStop()
    }

    // prepare the sounds stopped in onStop again
    public final override fun onRestart() {
        super.onRestart()
        try {
            // If re-preparing fails the player is set to null and stays silent for the rest of the
            // activity.
            if (correctPlayer != null) correctPlayer!!.prepare()
        } catch (ex: IOException) {
            correctPlayer = null
        }
        try {
            if (wrongPlayer != null) wrongPlayer!!.prepare()
        } catch (ex: IOException) {
            wrongPlayer = null
        }
    }

    /**
     * INVISIBLE keeps the space of each view in the layout while hiding it; nextQuestion makes
     * them visible again.
     */
    fun hideOptions() {
        term1Text.visibility = View.INVISIBLE
        term2Text.visibility = View.INVISIBLE
        term3Text.visibility = View.INVISIBLE
        card1.visibility = View.INVISIBLE
        card2.visibility = View.INVISIBLE
        card3.visibility = View.INVISIBLE
    }

    fun loadQuestions() {
        // The check is repeated here because nextQuestion calls this method as well, not only
        // onCreate.
        if (words.size >= 3) {
            // Creating the three choices
            remainingPairs = 3

            // reset choices
            choices.clear()
            imageChoices.clear()

            // Example with 5 words and currentIndex 3: the loop draws words 3, 4 and 0, sets
            // reachedEnd at index 4 and leaves currentIndex at 0.
            for (i in 0..2) {
                if (currentIndex == words.size - 1) {
                    reachedEnd = true
                }

                var nextWord = words.get(currentIndex)

                choices.add(nextWord)
                imageChoices.add(nextWord)

                if (i < 2) {
                    // The index moves only between draws, two steps for three words, so it ends on
                    // the last word drawn.
                    currentIndex = (currentIndex + 1) % (words.size)
                }
            }

            // Shuffling both lists separately keeps the answer from following the row order.
            Collections.shuffle(choices)
            Collections.shuffle(imageChoices)

            this.term1Text.setText(choices[0].term)
            this.term2Text.setText(choices[1].term)
            this.term3Text.setText(choices[2].term)

            // no picture left from the round before when this one's file is missing
            com.bumptech.glide.Glide.with(this).clear(image1)
            var imgFileName = imageChoices[0].imageName
            // With an empty name or a missing file, the image view stays blank after the clear
            // above.
            if (!StringUtils.isEmpty(imgFileName)) {
                var imgFile =
                    File(getFilesDir().toString() + "/" + imgFileName)
                if (imgFile.exists()) {
                    var imageUri = Uri.fromFile(imgFile)
                    com.bumptech.glide.Glide.with(this)
                        .load(imageUri).into(
                            image1
                        )
                }
            }
            com.bumptech.glide.Glide.with(this).clear(image2)
            imgFileName = imageChoices[1].imageName
            if (!StringUtils.isEmpty(imgFileName)) {
                var imgFile =
                    File(getFilesDir().toString() + "/" + imgFileName)
                if (imgFile.exists()) {
                    var imageUri = Uri.fromFile(imgFile)
                    com.bumptech.glide.Glide.with(this)
                        .load(imageUri).into(
                            image2
                        )
                }
            }
            com.bumptech.glide.Glide.with(this).clear(image3)
            imgFileName = imageChoices[2].imageName
            if (!StringUtils.isEmpty(imgFileName)) {
                var imgFile =
                    File(getFilesDir().toString() + "/" + imgFileName)
                if (imgFile.exists()) {
                    var imageUri = Uri.fromFile(imgFile)
                    com.bumptech.glide.Glide.with(this)
                        .load(imageUri).into(
                            image3
                        )
                }
            }

        } else {
            // With fewer than three words no round can be built, so the whole learning content is
            // hidden.
            this.learningScroll.setVisibility(View.GONE)
        }
    }

    companion object {
        @JvmField
        val INITIAL_INDEX = 0

        /**
         * Sound plays only when the player loaded and soundEnabled is true; the confetti shows in
         * either case.
         */
        @JvmStatic
        fun celebrate(activity: ImageMatchingGameActivity) {
            if (activity.correctPlayer != null && activity.soundEnabled) {
                activity.correctPlayer!!.start()
            }

            activity.confettiView.setVisibility(View.VISIBLE)

            val party = activity.confettiView.build()

            party.addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)

            // A spread of 0 to 359 degrees sends particles in every direction at speeds from 1 to
            // 5.
            party.setDirection(0.0, 359.0)
            party.setSpeed(1.0f, 5f)

            party.setFadeOutEnabled(true)
            // Particles fade out and are removed after 1000 ms.
            party.setTimeToLive(1000L)

            val shapes = arrayOf<Shape>(Shape.Square, Shape.Circle)
            // Each particle is drawn as either a square or a circle.
            party.addShapes(*shapes)

            val sizes = arrayOf(Size(12, 5f))
            // A single size setting is used for every particle.
            party.addSizes(*sizes)

            // emit from the center of the confetti view
            party.setPosition(activity.confettiView.x + activity.confettiView.width / 2.0f,
                activity.confettiView.y + activity.confettiView.height / 2.0f)


            // Add the configured system to the list of rendering elements owned by the KonfettiView.
            party.burst(100)
        }

        @JvmStatic
        fun nextQuestion(activity: ImageMatchingGameActivity) {
            // Stepping one past the last word drawn starts the next round fresh: from 2 with 5
            // words it becomes 3, so the round draws 3, 4 and 0.
            activity.currentIndex = (activity.currentIndex + 1) % (activity.words.size)

            // Restores all six options in case hideOptions hid them before this round loads.
            activity.term1Text.visibility = View.VISIBLE
            activity.term2Text.visibility = View.VISIBLE
            activity.term3Text.visibility = View.VISIBLE

            activity.card1.visibility = View.VISIBLE
            activity.card2.visibility = View.VISIBLE
            activity.card3.visibility = View.VISIBLE

            // load question
            activity.loadQuestions()
        }
    }
}
