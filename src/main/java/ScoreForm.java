/*
 * Asks for the player's name after a game, and keeps the top-score table in a record store. OK
 * goes on to the menu canvas's country picker, whose choice saves the score; Back returns to the
 * score prompt.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreForm extends Form implements CommandListener {

    /**
     * The record store of the top-score table; Carnival reads it back at start.
     */
    static final String STORE = "scores";

    private final Carnival midlet;
    final TextField nameField = new TextField("Your name", "", 10, TextField.ANY);
    final Command okCommand = new Command("OK", Command.OK, 1);
    final Command backCommand = new Command("Back", Command.BACK, 2);

    String playerName;
    /**
     * Set by the country picker.
     */
    String country;

    ScoreForm(Carnival midlet) {
        super("Top score");
        this.midlet = midlet;
        append(nameField);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            playerName = nameField.getString();
            Carnival.state = 99999;
        } else {
            Carnival.state = 13;
        }
        midlet.display.setCurrent(midlet.menuCanvas);
    }

    /**
     * Moves the pending entry in slot 5 of the menu canvas's table up past every row that it beats,
     * so a tie stays below the row that it ties and the row that drops out ends in slot 5. Then
     * writes the table in the layout that GameTexts.loadScores reads.
     */
    void saveScores() {
        int[] scores = midlet.menuCanvas.scores;
        String[] names = midlet.menuCanvas.scoreNames;

        for (int i = 5; i > 0 && scores[i] > scores[i - 1]; i--) {
            int score = scores[i];
            String name = names[i];

            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
            scores[i - 1] = score;
            names[i - 1] = name;
        }

        String table = names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~" + names[2] + "^"
                + scores[2] + "(" + names[3] + ")" + scores[3] + "!" + names[4] + "#" + scores[4] + "%"
                + names[5] + "&" + scores[5];

        try {
            Carnival.saveRecord(STORE, table.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
