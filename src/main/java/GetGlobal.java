import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// Fetches the global scorecard from the score server and lists it, highest first.
public class GetGlobal extends Form implements CommandListener, Runnable
{
	ChicagowarsII_128_145_160 midlet;

	GetGlobal(ChicagowarsII_128_145_160 midlet)
	{
		super("Global Scorecard");
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
		new Thread(this).start();
	}

	/**
	 * The server answers one line per entry, name, tab and score, already highest first.
	 */
	public void run()
	{
		try
		{
			String list = SubmitGlobal.send(midlet, HttpConnection.GET, null);
			int start = 0, end;
			while ((end = list.indexOf('\n', start)) != -1)
			{
				append(list.substring(start, end).replace('\t', ' ') + "\n");
				start = end + 1;
			}
		}
		catch(Exception e)
		{
			append("Error: " + e);
		}
	}

	public void commandAction(Command c, Displayable d)
	{
		midlet.intro.Menupage = "menu";
		midlet.display.setCurrent(midlet.intro);
	}
}
