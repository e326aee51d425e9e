/*
 * Starts the app the way the launcher does and records what its first screen shows, optionally
 * with a USB disk attached beforehand. The test reads the launcher activity from the package's
 * launch intent and runs its lifecycle. It then drives the main looper for a while, draws the
 * window's decor view into a PNG and walks the view tree to print every visible, non-empty text.
 * Nothing is asserted; a problem shows only as an exception or in the printed output.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import valsadex.TestSupport;

/**
 * The app's start (README): `mvn -q test -Dtest=AppStart [-Dustorage.root=DIR]` opens the launcher
 * screen under Robolectric, writes target/start.png and prints the texts on the screen. With
 * ustorage.root set, a USB disk (the folder DIR) is plugged in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (System.getProperty("ustorage.root") != null) {
			System.out.println("USB disk plugged in: " + System.getProperty("ustorage.root"));
			UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
			// The true argument grants the app permission for the device, so the start path sees
			// an attached disk it may use.
			shadowOf(usbManager).addOrUpdateUsbDevice(TestSupport.usbDisk(), true);
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Taken from the launch intent, so the test follows whichever activity the app declares as
		// its launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Twenty rounds of a 100 ms sleep followed by a main-looper idle give about two seconds
		// for background work to post its results and for those posts to run before the
		// screenshot.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Maven's test runner sets basedir to the module folder; without it the file goes under
		// the working directory.
		File png = new File(System.getProperty("basedir", "."), "target/start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + ", screenshot " + png);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// An invisible view hides its whole subtree, so the walk stops here instead of printing
		// texts the user cannot see.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
