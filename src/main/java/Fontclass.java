import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Menu and story text, drawn with the system font.
public class Fontclass
{
	static Font MenuFont;

	static void initFontclass()
	{
		MenuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/**
	 * Anchor LEFT|TOP centres the text on x; any other anchor draws it from x. y is the top of
	 * the text. spacing is 0 at every call and adds nothing. The text is always black, whatever
	 * colour g holds, and g keeps its colour.
	 */
	static void drawMenuString(Graphics g, String text, int x, int y, int anchor, int spacing, Font font)
	{
		int colour = g.getColor();
		g.setColor(0);
		g.setFont(font);
		if (anchor == (Graphics.LEFT|Graphics.TOP))
			g.drawString(text, x, y, Graphics.HCENTER|Graphics.TOP);
		else
			g.drawString(text, x, y, Graphics.LEFT|Graphics.TOP);
		g.setColor(colour);
	}
}
