import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.SelvoTro.HomePage.HomePageEMTCActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		HomePageEMTCActivity a = Robolectric.buildActivity(HomePageEMTCActivity.class).setup().get();
		System.out.println("started " + a);
	}
}
