package com.ixlatra.urduarabictranslator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.ImageSearchServer;
import stubserver.PackageServer;
import stubserver.TranslationServer;

/**
 * Starts the app as a user does, with Robolectric as its host (README: "Start the app"): the stand-in servers from
 * stubs/ come up on this machine and the app's server settings point at them, the launcher intent picks the activity,
 * and the main screen's visible texts are printed and its window drawn to target/main-screen.png.
 * Not part of the test run (its name is no test's); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Port 0 gives each server a free port of its own.
        HttpServer translate = TranslationServer.start(0);
        HttpServer images = ImageSearchServer.start(0);
        HttpServer packages = PackageServer.start(0);
        // Committed before the activity starts, so it reads these URLs from its first screen.
        app.getSharedPreferences(app.getString(R.string.preference_translator_key), Context.MODE_PRIVATE).edit()
                .putString("translate_server_url", "http://127.0.0.1:" + translate.getAddress().getPort())
                .putString("image_search_url", "http://127.0.0.1:" + images.getAddress().getPort())
                .putString("remote_package_url", "http://127.0.0.1:" + packages.getAddress().getPort() + "/packages.json")
                .commit();

        // The activity is found through the manifest's launcher entry, as a home screen would find
        // it, not named here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its window is
        // laid out before drawing.
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(app, info.activityInfo.name)).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + type.getSimpleName() + "; on the screen:");
        printTexts(root, "");
        // createBitmap throws on a zero width or height, so a window that was not laid out still
        // gives a 1 x 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must exist, or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window drawn to target/main-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        translate.stop(0);
        images.stop(0);
        packages.stop(0);
    }

    /**
     * Prints depth first, two spaces more per level; a view that is not visible is skipped with
     * all its children.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println(indent + view.getClass().getSimpleName() + " [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
