/*
 * Runs FlowView inside an AWT Frame, with one proxy acting as both AppletStub and AppletContext.
 * The proxy serves the numbered parameters, gives a fixed page as the document and code base, and
 * appends every showDocument call to opened. Each test starts the applet with its parameter
 * strings. It then either paints into an offscreen image and checks pixel colours, or dispatches
 * mouse presses and checks which documents were requested.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs FlowView in a Frame as a host does: init(), then start(), with a stub that serves the
 * parameters and a document base and records each showDocument call. Needs a display (Xvfb).
 */
class FlowViewTest {

	private final Frame frame = new Frame();
	/**
	 * JUnit 5 makes a new instance for each test by default, so every test starts with an empty
	 * list and a fresh frame.
	 */
	private final List<String> opened = new ArrayList<>();

	@AfterEach
	void closeFrame() {
		frame.dispose();
	}

	/**
	 * Parameter names are 1-based positions. With four strings, "4" returns the fourth and "5"
	 * returns null. A name that is not a number makes parseInt throw.
	 */
	private FlowView startApplet(String... params) throws Exception {
		URL page = new URL("http://host/dir/page.html");
		FlowView fv = new FlowView();
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, m, args) -> {
			switch (m.getName()) {
				case "getParameter":
					int i = Integer.parseInt((String) args[0]);
					return i <= params.length ? params[i - 1] : null;
				case "getDocumentBase": case "getCodeBase": return page;
				// Returning the proxy itself means showDocument calls made through the context
				// reach the same recorder.
				case "getAppletContext": return proxy;
				case "isActive": return true;
				case "showDocument": opened.add(args.length == 1 ? "" + args[0] : args[0] + " " + args[1]); return null;
			}
			return null;
		});
		fv.setStub((AppletStub) host);
		frame.add(fv);
		// addNotify makes the frame and its child displayable before init runs.
		frame.addNotify();
		fv.setSize(300, 200);
		fv.init();
		fv.start();
		return fv;
	}

	private static BufferedImage picture(FlowView fv) {
		BufferedImage bi = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		// The image matches the applet's 300x200 size, so pixel coordinates line up with the
		// parameters.
		fv.paint(bi.getGraphics());
		return bi;
	}

	private static void press(FlowView fv, int x, int y) {
		// A single press with click count 1, no modifiers and time 0, delivered through the
		// applet's normal event dispatch.
		fv.dispatchEvent(new MouseEvent(fv, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	/**
	 * Both corners are inclusive, and alpha is masked off before comparing.
	 */
	private static boolean hasColour(BufferedImage bi, int rgb, int x1, int y1, int x2, int y2) {
		for (int x = x1; x <= x2; x++)
			for (int y = y1; y <= y2; y++)
				if ((bi.getRGB(x, y) & 0xffffff) == rgb) return true;
		return false;
	}

	@Test
	void drawsTheNumberedParameters() throws Exception {
		// Colour components 200,0,0 give 0xc80000 and 0,0,200 give 0x0000c8.
		BufferedImage bi = picture(startApplet("FoC|200|0|0", "FiC|0|0|200", "R|10|10|50|30", "T|60|10|Hi"));
		// Outer (11,11,40,20), inner (12,12,38,18), as drawRectangle's comment gives.
		for (int[] p : new int[][] { { 11, 20 }, { 50, 20 }, { 30, 11 }, { 30, 30 } })
			assertEquals(0xc80000, bi.getRGB(p[0], p[1]) & 0xffffff, "border at " + p[0] + "," + p[1]);
		// Inner corners: 12+38-1=49 and 12+18-1=29.
		assertEquals(0x0000c8, bi.getRGB(12, 12) & 0xffffff);
		assertEquals(0x0000c8, bi.getRGB(49, 29) & 0xffffff);
		// Column 10 lies just left of the outer border at 11.
		assertNotEquals(0xc80000, bi.getRGB(10, 20) & 0xffffff);
		assertTrue(hasColour(bi, 0xc80000, 60, 10, 90, 30), "text in the fore colour");
	}

	@Test
	void clickOpensTheLinkUnderIt() throws Exception {
		FlowView fv = startApplet("CL|0|100|50|150|http://other/x.html|0|right",
				"CL|60|100|110|150|http://[bad|0|right", "CL|120|100|170|150|sub\\y.html|0",
				"CL|180|100|230|150|mailto:a@b|3");
		// Only the fourth link covers x=200. It is recorded without a target.
		press(fv, 200, 125);
		assertEquals(List.of("mailto:a@b"), opened);
		opened.clear();
		press(fv, 25, 125);
		assertEquals(List.of("http://other/x.html right"), opened);
		// No black pixels before the malformed URL is clicked, so the later black pixels come from
		// the error text.
		assertFalse(hasColour(picture(fv), 0, 10, 10, 120, 30));
		press(fv, 85, 125);
		assertEquals(1, opened.size());
		assertTrue(hasColour(picture(fv), 0, 10, 10, 120, 30), "error text drawn");
		// y=150 is the link's bottom edge and still counts as a hit.
		press(fv, 145, 150);
		assertEquals("http://host/dir/sub/y.html", opened.get(1));
	}

	@Test
	void absolutePathBranches() throws Exception {
		FlowView fv = startApplet();
		String page = "http://host/dir/page.html";
		assertEquals("file:/C:/a/b.txt", fv.GetAbsolutePathToFileWeb(page, "C:\\a\\b.txt", 1));
		assertEquals("C:/a/b.txt", fv.GetAbsolutePathToFileWeb(page, "C:\\a\\b.txt", 0));
		assertEquals("http://", fv.GetAbsolutePathToFileWeb(page, "\\docs\\a.doc", 1));
		assertEquals("\\docs\\a.doc", fv.getRealTarget());
		assertEquals("http://host/docs/a.html", fv.GetAbsolutePathToFileWeb(page, ".\\docs\\a.html", 1));
		assertEquals("http://", fv.GetAbsolutePathToFileWeb("file:/\\\\srv\\share/dir/page.html", ".\\docs\\a.html", 1));
		assertEquals("\\\\srv\\share\\docs\\a.html", fv.getRealTarget());
		assertEquals("http://", fv.GetAbsolutePathToFileWeb("file:/\\\\srv\\share/dir/page.html", "a.html", 1));
		assertEquals("\\\\srv\\share\\dir\\a.html", fv.getRealTarget());
		assertEquals("http://host/dir/sub/a.html", fv.GetAbsolutePathToFileWeb(page, "sub\\a.html", 1));
		assertEquals("C:\\dir\\sub\\a.html", fv.GetAbsolutePathToFileWeb("file:///C:/dir/page.html", "sub/a.html", 0));
	}

	@Test
	void startAfterStopDrawsAnew() throws Exception {
		FlowView fv = startApplet("FoC|200|0|0", "R|10|10|50|30");
		fv.stop();
		assertNotEquals(0xc80000, picture(fv).getRGB(11, 20) & 0xffffff);
		fv.start();
		assertEquals(0xc80000, picture(fv).getRGB(11, 20) & 0xffffff);
	}

	@Test
	void linkIconIsPaintedCentredOnTheTopEdge() throws Exception {
		int icon = ImageIO.read(FlowView.class.getResource("map.gif")).getRGB(0, 0) & 0xffffff;
		BufferedImage bi = picture(startApplet("CL|100|100|200|150|m.html|1"));
		// The icon spans x 134..165 and y 100..131: 32 pixels centred on x=150, starting at the
		// top edge.
		assertEquals(icon, bi.getRGB(134, 100) & 0xffffff);
		assertEquals(icon, bi.getRGB(165, 131) & 0xffffff);
		assertNotEquals(icon, bi.getRGB(133, 100) & 0xffffff);
		assertNotEquals(icon, bi.getRGB(134, 99) & 0xffffff);
	}

	@Test
	void linkOpenedInThisWindowEndsTheClick() throws Exception {
		FlowView fv = startApplet("CL|0|0|100|100|a.html|0", "CL|0|0|100|100|b.html|0");
		press(fv, 50, 50);
		assertEquals(List.of("http://host/dir/a.html"), opened);
		press(fv, 50, 50);
		// The second press records nothing, neither b.html nor a repeat of a.html.
		assertEquals(1, opened.size());
	}
}
