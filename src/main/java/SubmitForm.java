/*
 * Offers to send the player's total to the global scorecard. Submit shows the global score screen,
 * which sends the entry and lists the scores; Back returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

final class SubmitForm extends Form implements CommandListener {

    private final Carnival midlet;
    private final StringItem entry = new StringItem("Submit your score", "");
    final Command submitCommand = new Command("Submit", Command.OK, 1);
    final Command backCommand = new Command("Back", Command.BACK, 2);

    SubmitForm(Carnival midlet) {
        super("Global scorecard");
        this.midlet = midlet;
        append(entry);
        addCommand(submitCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    void setEntry(int total, String name) {
        entry.setText(name + ": " + total);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == submitCommand) {
            midlet.globalScoreScreen.mode = 0;
            midlet.display.setCurrent(midlet.globalScoreScreen);
        } else {
            Carnival.state = 2;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }
}
