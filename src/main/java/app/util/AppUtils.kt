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
import android.view.animation.AnimationUtils

import androidx.annotation.DrawableRes

import com.bumptech.glide.c_2
import com.google.android.material.datepicker.i0_2
import com.ixlatra.urduarabictranslator.R

import compat.DrawableLoader

import content.ContextHelper

import media.ContentType

import source.DataSource

import sql.SqlStringBuilder

import task.TaskCallback

import theme.ThemeContextWrapper

import java.io.IOException
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

abstract class AppUtils {

    companion object {

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            var result = false
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isTransportWifi: Boolean = false
            val networkInfo = cm.activeNetworkInfo
            isTransportWifi = networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (networkCapabilities != null) {
                    result = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                } else {
                    // Without capabilities the network is treated as available
                    result = true
                }
            } else {
                result = isTransportWifi
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeScaledBitmapFromSdCard(context: Context, selectedImageUri: Uri, reqHeight: Int, reqWidth: Int): Bitmap? {
            val options = BitmapFactory.Options()
            // Calculate inSampleSize
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true
            var imageStream = context.contentResolver.openInputStream(selectedImageUri)
            BitmapFactory.decodeStream(imageStream, null, options)
            imageStream!!.close()
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            if (height > reqHeight || width > reqWidth) {
                val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
                val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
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
            var decodeStream: Bitmap? = imageStream.use { BitmapFactory.decodeStream(it, null, options) }
            imageStream = context.contentResolver.openInputStream(selectedImageUri)

            imageStream.use { imageStream ->
                val exif: ExifInterface
                if (Build.VERSION.SDK_INT > 23) {
                    SqlStringBuilder.prepare()
                    exif = i0_2.g(imageStream)
                } else {
                    exif = ExifInterface(selectedImageUri.path!!)
                }
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        decodeStream = rotateBitmap(decodeStream!!, 90)
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        decodeStream = rotateBitmap(decodeStream!!, 180)
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        decodeStream = rotateBitmap(decodeStream!!, 270)
                    }

                    ExifInterface.ORIENTATION_NORMAL -> {}
                }
            }


            return decodeStream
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
                val JSONArray: JSONArray = JSONArray(json)
                if (JSONArray.length() == 0) {
                    return false
                }
            } catch (e: JSONException) {

            }
            return context.getString(R.string.presample_local_data_file) != ""
        }

        @JvmStatic
        fun getSelectedLanguageCodes(context: Context): ArrayList<String> {
            val languageList_g: String = context.getString(R.string.first_language_id)
            val languageList_m: String = context.getString(R.string.second_language_id)

            val selectedLanguages: ArrayList<String> = ArrayList<String>()

            val spinnerLangNames: Array<String> = context.resources.getStringArray(R.array.google_supported__language_names)
            val spinnerLangIDs: HashMap<String, String> = HashMap<String, String>()
            //Map each language ID to its display name
            for (name in spinnerLangNames) {
                val temp: Array<String> = name.split(",").toTypedArray()
                spinnerLangIDs.put(temp[1], temp[0])
            }

            if (spinnerLangIDs.containsKey(languageList_g)) {
                selectedLanguages.add(spinnerLangIDs.get(languageList_g)!!)
            }
            if (spinnerLangIDs.containsKey(languageList_m)) {
                selectedLanguages.add(spinnerLangIDs.get(languageList_m)!!)
            }

            return selectedLanguages
        }

        /**
         * Returns true if the given language ID is listed among the languages supported by OCR.
         */
        @JvmStatic
        fun isSupportedOcrLanguage(context: Context, languageId: String): Boolean {
            val supportedOcrLangCodesList: List<String> = Arrays.asList(*context.resources
                .getStringArray(R.array.ocr_supported_language_codes))
            return supportedOcrLangCodesList.indexOf(languageId) != -1
        }

        @JvmStatic
        fun isRingerSilent(context: Context): Boolean {
            val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val ringerMode: Int = audioManager.ringerMode

            return ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_SILENT
        }

        @JvmStatic
        fun parseMediaType(mediaTypeString: String): ContentType {
            var typeSubtypeMatcher = ContentType.TYPE_SUBTYPE.matcher(mediaTypeString)
            if (!typeSubtypeMatcher.lookingAt()) {
                throw IllegalArgumentException("No subtype found for: \"$mediaTypeString\"")
            }
            val type = typeSubtypeMatcher.group(1).lowercase(Locale.US)
            val subtype = typeSubtypeMatcher.group(2).lowercase(Locale.US)
            val parameterNamesAndValues: MutableList<String?> = ArrayList()
            val parameterMatcher = ContentType.PARAMETER.matcher(mediaTypeString)
            var s = typeSubtypeMatcher.end()
            while (s < mediaTypeString.length) {
                parameterMatcher.region(s, mediaTypeString.length)
                require(parameterMatcher.lookingAt()) {
                    "Parameter is not formatted correctly: \"" + mediaTypeString.substring(
                        s
                    ) + "\" for: \"" + mediaTypeString + "\""
                }
                val name: String? = parameterMatcher.group(1)
                if (name == null) {
                    s = parameterMatcher.end()
                    continue
                }
                var token: String? = parameterMatcher.group(2)
                if (token == null) {
                    token = parameterMatcher.group(3)
                } else if (token.startsWith("'") && token.endsWith("'") && token.length > 2) {
                    // If the value starts and ends with ', strip them
                    token = token.substring(1, token.length - 1)
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(token)
                s = parameterMatcher.end()
            }
            return ContentType(mediaTypeString, parameterNamesAndValues.toTypedArray())
        }

        @JvmStatic
        fun getThemedDrawable(
            context: Context,
            @DrawableRes id: Int,
            theme: Resources.Theme?
        ): Drawable? {
            var context: Context = context
            if (theme != null) {
                val wrapper = ThemeContextWrapper(context, theme)
                wrapper.applyConfiguration(theme.getResources().getConfiguration())
                context = wrapper
            }
            return c_2.T(context, id)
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
                return ContextHelper.getDrawable(themedContext, id)
            } catch (ignored: Resources.NotFoundException) {
                // Handled by the fallback below.
            }

            // Fall back to the resources with the given theme, or the context's theme
            val fallbackTheme = if (theme == null) themedContext.getTheme() else theme
            return DrawableLoader.load(
                themedContext.getResources(), id,
                fallbackTheme
            )
        }

        @JvmStatic
        fun fadeIn(context: Context, view: View) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
        }

        @Volatile
        @JvmField
        var resourceDrawablesEnabled = true
    }

    abstract fun process(source: DataSource, callback: TaskCallback): Any?
}
