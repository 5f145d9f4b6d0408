/*
 * Collects static helpers for a translator app: network and ringer checks, loading a downsampled
 * bitmap that is rotated to match its EXIF orientation, reading assets and string resources,
 * themed drawable lookup, and fetching and scraping image search pages.
 * decodeScaledBitmapFromSdCard passes its decoded bitmap to rotateBitmap, which recycles its
 * input. hasPresampleData reads through readAssetAsString. loadDrawableCompat tries
 * getThemedDrawable first and records failures in the shared volatile flag
 * resourceDrawablesEnabled. fetchContent blocks on network I/O and returns page text, which
 * parseImageUrl and parseImageUrls scan with the IMAGE_URL pattern.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.util.Patterns
import android.view.animation.AnimationUtils

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ixlatra.urduarabictranslator.BuildConfig
import com.ixlatra.urduarabictranslator.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.Arrays
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException

abstract class AppUtils {

    companion object {

        /**
         * On Q and later, the result is true only when the active network's capabilities include
         * Wi-Fi, Ethernet or cellular transport. Before Q it falls back to the legacy NetworkInfo
         * check.
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            var result = false
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected: Boolean = false
            // isConnected is computed on every version, but it is only read on the pre-Q branch.
            val networkInfo = cm.activeNetworkInfo
            isConnected = networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (networkCapabilities != null) {
                    result = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                } else {
                    // Without capabilities (no active network) there is no network
                    result = false
                }
            } else {
                result = isConnected
            }
            return result
        }

        /**
         * Opens the URI three times: once to read the bounds only, once to decode, and once to
         * read EXIF. Each stream is consumed by its reader, so it cannot be reused. reqHeight
         * comes before reqWidth, and both are expected to be positive.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeScaledBitmapFromSdCard(context: Context, selectedImageUri: Uri, reqHeight: Int, reqWidth: Int): Bitmap? {
            val options = BitmapFactory.Options()
            // Calculate inSampleSize
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, the decoder only fills outHeight and outWidth and
            // allocates no pixels.
            var imageStream = context.contentResolver.openInputStream(selectedImageUri)
            BitmapFactory.decodeStream(imageStream, null, options)
            imageStream!!.close()
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            if (height > reqHeight || width > reqWidth) {
                val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
                val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
                // Takes the smaller ratio so that the shorter side still covers the request. Then
                // it raises the sample size until the pixel count is at most twice the requested
                // area. Example: a 4000×1000 image with a 500×500 request gives ratios 8 and 2, so
                // it starts at 2. Then 4,000,000/4 = 1,000,000 exceeds the 500,000 cap, so it
                // tries 3, and 4,000,000/9 ≈ 444,444 fits, leaving 3.
                inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
                val totalPixels = width.toFloat() * height.toFloat()
                val totalReqPixelsCap = reqWidth * reqHeight * 2.0f

                while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                    inSampleSize++
                }
            }
            options.inSampleSize = inSampleSize
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            imageStream = context.contentResolver.openInputStream(selectedImageUri)
            // use closes the second stream once the sampled decode returns.
            var bitmap: Bitmap? = imageStream.use { BitmapFactory.decodeStream(it, null, options) }
            imageStream = context.contentResolver.openInputStream(selectedImageUri)

            imageStream.use { imageStream ->
                val exif: ExifInterface
                // Above M, EXIF is read from the third stream. Otherwise it is read from the URI's
                // path, treated as a file path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    exif = ExifInterface(imageStream!!)
                } else {
                    exif = ExifInterface(selectedImageUri.path!!)
                }
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                // The three rotated orientations replace bitmap with a rotated copy and recycle
                // the decoded one. Any other orientation value, including flips, leaves the bitmap
                // as decoded.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        bitmap = rotateBitmap(bitmap!!, 90)
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        bitmap = rotateBitmap(bitmap!!, 180)
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        bitmap = rotateBitmap(bitmap!!, 270)
                    }

                    ExifInterface.ORIENTATION_NORMAL -> {}
                }
            }


            return bitmap
        }

        @JvmStatic
        fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())
            val rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)

            // Recycle the source bitmap to free up memory
            source.recycle()

            return rotatedBitmap
        }

        /**
         * Returns whether the feature flag is set.
         */
        @JvmStatic
        fun isFeatureEnabled(): Boolean {
            return BuildConfig.FEATURE_ENABLED
        }

        @JvmStatic
        fun hasPresampleData(context: Context): Boolean {
            val fileName: String = context.getString(R.string.presample_local_json_file)
            if (StringUtils.isEmpty(fileName)) {
                return false
            }
            val json: String = readAssetAsString(context, fileName) ?: return false
            try {
                val jsonArray: JSONArray = JSONArray(json)
                if (jsonArray.length() == 0) {
                    return false
                }
            } catch (e: JSONException) {

            }
            return context.getString(R.string.presample_local_data_file) != ""
        }

        @JvmStatic
        fun getSelectedLanguageNames(context: Context): ArrayList<String> {
            val firstLanguageId: String = context.getString(R.string.first_language_id)
            val secondLanguageId: String = context.getString(R.string.second_language_id)

            val selectedLanguages: ArrayList<String> = ArrayList<String>()

            val spinnerLangNames: Array<String> = context.resources.getStringArray(R.array.google_supported__language_names)
            val languageNamesById: HashMap<String, String> = HashMap<String, String>()
            //Map each language ID to its display name
            for (name in spinnerLangNames) {
                val temp: Array<String> = name.split(",").toTypedArray()
                languageNamesById.put(temp[1], temp[0])
            }

            if (languageNamesById.containsKey(firstLanguageId)) {
                selectedLanguages.add(languageNamesById.get(firstLanguageId)!!)
            }
            if (languageNamesById.containsKey(secondLanguageId)) {
                selectedLanguages.add(languageNamesById.get(secondLanguageId)!!)
            }

            return selectedLanguages
        }

        /**
         * Returns true if the given language ID is listed among the languages supported by OCR.
         */
        @JvmStatic
        fun isSupportedOcrLanguage(context: Context, languageId: String): Boolean {
            // indexOf compares strings exactly, so the language ID must match a listed code
            // character for character.
            val supportedOcrLangCodesList: List<String> = Arrays.asList(*context.resources
                .getStringArray(R.array.ocr_supported_language_codes))
            return supportedOcrLangCodesList.indexOf(languageId) != -1
        }

        @JvmStatic
        fun isRingerSilent(context: Context): Boolean {
            val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val ringerMode: Int = audioManager.ringerMode

            // Vibrate mode also counts as silent here; only normal ringer mode returns false.
            return ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_SILENT
        }

        @JvmStatic
        fun getThemedDrawable(
            context: Context,
            @DrawableRes id: Int,
            theme: Resources.Theme?
        ): Drawable? {
            // With a non-null theme, a fresh ContextThemeWrapper takes the theme's resource
            // configuration. This has to happen before the wrapper's resources are first used,
            // which holds because the wrapper is new. A null theme uses the context unchanged.
            var context: Context = context
            if (theme != null) {
                val wrapper = ContextThemeWrapper(context, theme)
                wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration())
                context = wrapper
            }
            return AppCompatResources.getDrawable(context, id)
        }

        @JvmStatic
        fun readAssetAsString(context: Context, fileName: String): String? {
            var ret: String? = null
            try {
                context.getAssets().open(fileName)
                    .use { `is` -> val buffer = ByteArray(`is`.available()); if (`is`.read(buffer) > 0) ret = String(buffer, Charset.forName("UTF-8")) }
            } catch (ex: IOException) {
                return null
            }
            return ret
        }

        @JvmStatic
        fun loadDrawableCompat(context: Context, themedContext: Context, @DrawableRes id: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (resourceDrawablesEnabled) {
                    return getThemedDrawable(themedContext, id, theme)
                }
            } catch (ignored: NoClassDefFoundError) {
                // Disable the themed code path for all later calls
                resourceDrawablesEnabled = false
            } catch (e: IllegalStateException) {
                if (context.getPackageName() == themedContext.getPackageName()) {
                    throw e
                }
                return ContextCompat.getDrawable(themedContext, id)
            } catch (ignored: Resources.NotFoundException) {
                // Handled by the fallback below.
            }

            // Fall back to the resources with the given theme, or the context's theme
            val fallbackTheme = if (theme == null) themedContext.getTheme() else theme
            return ResourcesCompat.getDrawable(
                themedContext.getResources(), id,
                fallbackTheme
            )
        }

        @JvmStatic
        fun fadeIn(context: Context, view: View) {
            // Loads the fade_in animation anew on each call and starts it on the view immediately.
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
        }

        /**
         * Volatile, so a false written by one thread is seen by later calls on other threads.
         * Within this code it is only ever written by loadDrawableCompat, and only to false.
         */
        @Volatile
        @JvmField
        var resourceDrawablesEnabled = true

        /**
         * Returns the server URL stored under the resource's entry name in the app's preferences, else the resource's value.
         */
        @JvmStatic
        fun getServerUrl(context: Context, resId: Int): String {
            // The preference key is the resource's entry name, not its value. If that key is
            // missing, the string resource itself is returned.
            val preferences = context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE)
            return preferences.getString(context.resources.getResourceEntryName(resId), null) ?: context.getString(resId)
        }

        @JvmStatic
        fun isValidUrl(url: String?): Boolean {
            // matches() requires the whole string to fit WEB_URL, so leading or trailing text
            // makes it fail. A null input returns false.
            return url != null && Patterns.WEB_URL.matcher(url).matches()
        }

        /**
         * Downloads the page at the given URL as text, or returns "" when it can't be read.
         */
        @JvmStatic
        fun fetchContent(url: String): String {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.setRequestProperty("User-Agent", USER_AGENT)
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    return ""
                }
                return connection.inputStream.use { String(it.readBytes(), Charset.forName("UTF-8")) }
            } catch (e: IOException) {
                return ""
            } finally {
                connection?.disconnect()
            }
        }

        /**
         * Returns the first full-size image URL of an image search result page, or "".
         */
        @JvmStatic
        fun parseImageUrl(html: String?): String {
            // Delegates with max 1, so it scans only until the first match.
            val urls = parseImageUrls(html, 1)
            return if (urls.isEmpty()) "" else urls[0]
        }

        /**
         * Returns up to max image URLs (the data-iurl of each result image) of an image search result page, in order.
         */
        @JvmStatic
        fun parseImageUrls(html: String?, max: Int): ArrayList<String> {
            // A null page or a max of zero or less returns an empty list, because the size check
            // runs before find(). Only &amp; is unescaped, so "a?w=1&amp;h=2" becomes "a?w=1&h=2".
            val urls = ArrayList<String>()
            if (html == null) {
                return urls
            }
            val matcher = IMAGE_URL.matcher(html)
            while (urls.size < max && matcher.find()) {
                urls.add(matcher.group(1)!!.replace("&amp;", "&"))
            }
            return urls
        }

        /**
         * Sent as the User-Agent header on every fetchContent request.
         */
        private const val USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36"

        /**
         * [^>]* keeps each match inside a single img tag. The attribute must follow whitespace and
         * use double quotes, and group 1 captures its value.
         */
        private val IMAGE_URL: Pattern = Pattern.compile("<img[^>]*\\sdata-iurl=\"([^\"]+)\"")
    }
}
