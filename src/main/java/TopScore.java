import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// Name entry for a score that made the top five. The text stays here for SubmitGlobal.
public class TopScore extends TextBox implements CommandListener
{
	ChicagowarsII_128_145_160 midlet;

	TopScore(ChicagowarsII_128_145_160 midlet)
	{
		super("Top Score! Your name:", "", 10, TextField.ANY);
		this.midlet = midlet;
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	/**
	 * The new entry goes into the sixth place, which the Top Score page never shows; savescore
	 * sorts it in and the lowest score falls to the sixth place.
	 */
	public void commandAction(Command c, Displayable d)
	{
		RMS.names[5] = getString();
		RMS.scores[5] = midlet.game.score;
		RMS.savescore(RMS.names, RMS.scores);
		midlet.intro.Menupage = "wannacompete";
		midlet.display.setCurrent(midlet.intro);
	}
}
