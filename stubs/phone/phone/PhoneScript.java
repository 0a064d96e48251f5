/*
 * Part of the phone stand-in: plays a script of touches and keys on the app under Robolectric.
 * Run: mvn -B -q test -Dtest=PhoneScript -Dscript=FILE [-Dqualifiers=w480dp-h800dp]
 * Lines: tap X Y | drag X1 Y1 X2 Y2 | key CODE | wait MS | shot NAME | restart | turn | pause;
 * "#" starts a comment. Coordinates are canvas pixels; key codes are Android's (82 MENU, 4 BACK).
 */
package phone;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScript {
	@Test
	public void play() throws Exception {
		String qualifiers = System.getProperty("qualifiers", "");
		if (!qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		Phone phone = new Phone();
		phone.start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
			String[] word = line.replaceAll("#.*", "").trim().split("\\s+");
			if (word[0].isEmpty()) {
				continue;
			}
			if (phone.finished() && !word[0].equals("restart")) {
				System.out.println("phone: app finished; skipping " + line.trim());
				continue;
			}
			switch (word[0]) {
				case "tap": phone.tap(number(word, 1), number(word, 2)); break;
				case "drag": phone.drag(number(word, 1), number(word, 2), number(word, 3), number(word, 4)); break;
				case "key": phone.key(number(word, 1)); break;
				case "wait": phone.waitMs(number(word, 1)); break;
				case "shot": phone.shot(word[1]); break;
				case "restart": phone.restart(); break;
				case "turn": phone.turn(); break;
				case "pause": phone.pauseAndResume(); break;
				default: throw new IllegalArgumentException("unknown step: " + line);
			}
			if (phone.finished()) {
				System.out.println("phone: app finished");
			}
		}
		phone.kill();
	}

	private static int number(String[] word, int index) {
		return Integer.parseInt(word[index]);
	}
}
