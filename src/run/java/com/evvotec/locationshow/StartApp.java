/*
 * Starts MainActivity as the launcher would, under Robolectric with native graphics, against a
 * local number server on port 18080. It saves a screenshot of the window and prints the visible
 * texts of the screen and of each dialog still showing.
 */
package com.evvotec.locationshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine: the number server stand-in on 127.0.0.1:18080, then
 * MainActivity as the launcher starts it, under Robolectric. Writes target/start-screen.png and
 * prints the texts on screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Lays a fresh copy of stubs/server/data in target/server-PORT and starts
	 * stubs/server/NumberServer.java there on the port, unless one answers there already; returns
	 * that folder.
	 */
	public static File startServer(int port) throws Exception {
		File dir = new File("target/server-" + port);
		dir.mkdirs();
		// Copies even when a server already answers, so every run starts from the stub data;
		// REPLACE_EXISTING overwrites results from earlier runs.
		for (File file : new File("stubs/server/data").listFiles()) {
			Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		if (answers(port)) {
			return dir;
		}
		// Runs the server's source file directly with this JVM's java launcher, passing the port
		// and folder; inheritIO sends its output to this console.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/NumberServer.java", String.valueOf(port), dir.getPath()).inheritIO().start();
		// The shutdown hook kills the child process when this JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls up to 300 times at 100 ms, about 30 s. If nothing answers, it returns anyway and
		// leaves the failure to the requests that follow.
		for (int i = 0; i < 300 && !answers(port); i++) {
			Thread.sleep(100);
		}
		return dir;
	}

	private static boolean answers(int port) {
		// A successful connect is enough, and the socket closes at once.
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void start() throws Exception {
		startServer(18080);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Fifty rounds of idling the main looper with 100 ms pauses, about 5 s, let background
		// threads post their results before the capture.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		// Sized from the decor view's laid-out width and height, which requires the setup above to
		// have laid it out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(root);
		// Every dialog ever shown is listed, so only those still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("Dialog:");
				printTexts(dialog.getWindow().getDecorView());
			}
		}
		System.out.println("Screen: target/start-screen.png");
	}

	private static void printTexts(View view) {
		// A hidden or off-screen view is skipped together with its children, so only what is on
		// screen is printed.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
