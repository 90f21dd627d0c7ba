import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

// Sends the name entered in TopScore and the final score to the global score server.
public class SubmitGlobal extends Form implements CommandListener, Runnable
{
	ChicagowarsII_128_145_160 midlet;

	SubmitGlobal(ChicagowarsII_128_145_160 midlet)
	{
		super("Global Scorecard");
		this.midlet = midlet;
		append("Sending your score...");
		addCommand(new Command("Continue", Command.OK, 1));
		setCommandListener(this);
		// The network is used off the UI thread.
		new Thread(this).start();
	}

	public void run()
	{
		String outcome;
		try
		{
			send(midlet, HttpConnection.POST, midlet.topscore.getString() + "\t" + midlet.game.score);
			outcome = "Your score was sent.";
		}
		catch(Exception e)
		{
			outcome = "Error: " + e;
		}
		set(0, new StringItem(null, outcome));
	}

	public void commandAction(Command c, Displayable d)
	{
		midlet.intro.Menupage = "HOF";
		midlet.display.setCurrent(midlet.intro);
	}

	/**
	 * One plain-text request to the server that the JAD's Global-Score-URL names: the body, if
	 * any, is a line of name, tab and score. It returns the answer, the list of such lines.
	 */
	static String send(ChicagowarsII_128_145_160 midlet, String method, String body) throws IOException
	{
		String url = midlet.getAppProperty("Global-Score-URL");
		if (url == null)
			throw new IOException("no Global-Score-URL in the JAD");
		HttpConnection http = (HttpConnection) Connector.open(url);
		try
		{
			http.setRequestMethod(method);
			if (body != null)
			{
				http.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = http.openOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (http.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + http.getResponseCode());
			InputStream in = http.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1)
				answer.write(b);
			in.close();
			return new String(answer.toByteArray(), "UTF-8");
		}
		finally
		{
			http.close();
		}
	}
}
