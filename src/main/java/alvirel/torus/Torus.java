package alvirel.torus;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class Torus {
    //Constants
    public static final int FONTSIZE = 14;

    //GUI things
    private static ClientGUI clientGUI;
    private static JFrame frame;
    private static JFrame loginFrame;
    private static int[] parsedPreferences;

    //Miscellaneous
    private static javax.swing.Timer commentTimer;
    private static boolean sentLock = false;
    private static String oldComment = "";

    //Login
    private static JTextField userNameField;
    private static JPasswordField passwordField;

    private static boolean canClick = true;

    public static boolean getCanClick() {
        return canClick;
    }

    static Board currentBoard = new Board(9);
    private static boolean myColor;

    public static int getCurrentBoardState(int x, int y) {
        return currentBoard.getState(x, y);
    }

    public static boolean getCurrentBoardTurn() {
        return currentBoard.getTurn();
    }

    public static int getLastPlayedX() {
        return currentBoard.getLastPlayedX();
    }

    public static int getLastPlayedY() {
        return currentBoard.getLastPlayedY();
    }

    public static Pair<Boolean, String> check(boolean isBlack, int x, int y) {
        return currentBoard.check(isBlack, x, y);
    }

    public static int getCurrentBoardWin() {
        return currentBoard.getWin();
    }

    public static boolean getMyColor() {
        return myColor;
    }

    //Locks
    private static boolean lock = true;

    public static boolean getLock() {
        return lock;
    }

    //Game state
    private static int firstWin = 0;
    private static ViewMode viewMode = ViewMode.TWO_BY_TWO;
    private static File lastFile;
    private static String thisPath;
    private static BufferedReader input;
    private static PrintWriter output;
    private static boolean responseWait;
    private static WaitingFor waitingFor;
    private static boolean online;
    private static String ip;

    public static ViewMode getViewMode() {
        return viewMode;
    }

    public static boolean getOnline() {
        return online;
    }

    private static boolean shuttingDown = false;
    private static ArrayList<String> joinRequests;

    //Game modes
    private static ClientStates gameMode = ClientStates.LOBBY;

    public static ClientStates getGameMode() {
        return gameMode;
    }

    //Other things
    private static String lastSgf = "";
    //Player info
    private static String username;
    private static String opponentName;

    public static void main(String[] args) {
        thisPath = System.getProperty("user.dir");
        joinRequests = new ArrayList<>();
        currentBoard = new Board(9);
        if (JOptionPane.showConfirmDialog(frame, "Do you want to play online?\nYour IP address may be logged.", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            online = true;
            buildGUI();
            gameMode = ClientStates.LOBBY;

            clientGUI.makeGameButton.setVisible(true);
            clientGUI.joinGameButton.setVisible(false);
            clientGUI.spectateGameButton.setVisible(false);
        } else {
            online = false;
            lock = false;
            buildGUI();
            clientGUI.chatLobbySplit.setVisible(false);
            clientGUI.displayCommentScrollPane.setVisible(false);
            clientGUI.showNotificationsCheckbox.setVisible(false);
            clientGUI.allowSpectatorCommentsCheckBox.setVisible(false);
            clientGUI.syncButton.setVisible(false);
            clientGUI.loadGameButton.setVisible(true);
            clientGUI.exitGameButton.setText("New Game");
            gameMode = ClientStates.INGAME;
            setBoard(new Board(9));
            redraw();
            firstWin = 0;
        }
        if (online) {
            try {
                ip = JOptionPane.showInputDialog(frame, "Please enter IPv4 address.", ip);
                if (ip == null) { // input dialog cancelled
                    System.exit(0);
                }

                int port = 50037;
                String[] parts = ip.split(":");
                if (parts.length > 1) {
                    port = Integer.parseInt(parts[1]);
                }

                Socket socket = new Socket(parts[0], port);
                input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                output = new PrintWriter(socket.getOutputStream(), true);
                showPopup("Connected to server " + parts[0] + " on port " + port);
            } catch (IOException | NumberFormatException ex) {
                showPopup("There was a problem setting up the connection.");
                System.exit(0);
            }
        }
        while (online) {
            try {
                String in = input.readLine();
                if (in == null && !shuttingDown) { // the server has closed the connection
                    shutDown(true);
                }
                if (in.length() > 0) {
                    System.out.println(in);
                }
                if (in.startsWith("PUSH_LOBBY")) {
                    try {
                        clientGUI.onlineListModel.clear();
                        clientGUI.waitingListModel.clear();
                        clientGUI.inGameListModel.clear();

                        String[] split = in.split(" ");
                        int o = Integer.parseInt(split[1]);
                        int w = Integer.parseInt(split[2]);
                        int g = Integer.parseInt(split[3]);
                        for (int e = 0; e < o; e++) {
                            clientGUI.onlineListModel.addElement(split[4 + 3 * e] + " (" + split[4 + 3 * e + 1] + "/" + split[4 + 3 * e + 2] + ")");
                        }
                        for (int e = 0; e < w; e++) {
                            String suffix;
                            switch (Integer.parseInt(split[4 + 3 * o + 4 * e + 3])) {
                                case 0 -> suffix = " (C)";
                                case 1 -> suffix = " (L)";
                                case 2 -> suffix = " (R)";
                                default -> suffix = "";
                            }
                            clientGUI.waitingListModel.addElement(split[4 + 3 * o + 4 * e] + " (" + split[4 + 3 * o + 4 * e + 1] + "/" + split[4 + 3 * o + 4 * e + 2] + ")" + suffix);
                        }
                        for (int e = 0; e < g; e++) {
                            clientGUI.inGameListModel.addElement(split[4 + 3 * o + 4 * w + 6 * e] + " (" + split[4 + 3 * o + 4 * w + 6 * e + 1] + "/" + split[4 + 3 * o + 4 * w + 6 * e + 2] + ") " + split[4 + 3 * o + 4 * w + 6 * e + 3] + " (" + split[4 + 3 * o + 4 * w + 6 * e + 4] + "/" + split[4 + 3 * o + 4 * w + 6 * e + 5] + ")");
                        }
                        frame.revalidate();
                        frame.getContentPane().repaint();
                    } catch (Exception ex) {
                        showMessage("Something went wrong receiving the lobby.");
                        ex.printStackTrace();
                    }
                } else if (in.startsWith("LOAD")) {
                    responseWait = false;
                    clientGUI.editCommentTextArea.setEnabled(true);
                    loadBoardOnline(Integer.parseInt(in.substring(5, 6)), in.substring(7).replace("\t", "\n"));
                    if (gameMode == ClientStates.SPECTATE) {
                        myColor = currentBoard.getTurn();
                    }
                } else if (in.startsWith("WIN")) {
                    String winner = in.split(" ")[1];
                    firstWin = Integer.parseInt(in.split(" ")[2]);
                    showPopup(winner + " wins!");
                    clientGUI.exitGameButton.setText("Quit Game");
                } else if (in.startsWith("OPNAME")) {
                    opponentName = in.split(" ")[1];
                } else if (in.startsWith("SETPROP")) {
                    String[] split = in.split(" ");
                    TorusUtils.setProp(currentBoard, split[1], split[2], split[3], split[4]);
                    clientGUI.recordPanel.repaint();
                } else if (in.startsWith("REQUEST_RECORD")) {
                    output.println("REQUEST_RECORD " + getSaveString("temp").replace("\n", "\t"));
                } else if (in.startsWith("UNSPECTATE")) {
                    gameMode = ClientStates.INGAME;
                    lock = false;
                } else if (in.startsWith("JOIN_QUERY")) {
                    if (clientGUI.joinRequestComboBox.getItemAt(0).equals("No Requests")) {
                        clientGUI.joinRequestComboBox.removeItem("No Requests");
                    }
                    boolean doAdd = true;
                    for (int i = 0; i < clientGUI.joinRequestComboBox.getItemCount(); i++) {
                        if (clientGUI.joinRequestComboBox.getItemAt(i).equals(in.split(" ")[1])) {
                            doAdd = false;
                        }
                    }
                    if (doAdd) {
                        clientGUI.joinRequestComboBox.addItem(in.split(" ")[1]);
                    }
                } else if (in.startsWith("BANNED")) {
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(loginFrame, "You have been banned from this server.");
                    System.exit(0);
                } else if (in.startsWith("CANCEL_JUMP_QUERY")) {
                    showMessage("Server already at this board or opponent asked before you");
                    responseWait = false;
                } else if (in.startsWith("DROP_JOIN")) {
                    clientGUI.joinRequestComboBox.removeItem(in.split(" ")[1]);
                    if (clientGUI.joinRequestComboBox.getItemCount() == 0) {
                        clientGUI.joinRequestComboBox.addItem("No Requests");
                    }
                } else if (in.startsWith("DENY_JOIN")) {
                    responseWait = false;
                    showMessage("Request to join " + in.split(" ")[1] + "'s game denied.");
                }
                if (!responseWait) {
                    if (in.startsWith("SET_COLOR")) {
                        int c = Integer.parseInt(in.substring(10));
                        if (c == 1) {
                            myColor = true;
                        } else if (c == 0) {
                            myColor = false;
                        } else {
                            showMessage("Unknown color received");
                        }
                    } else if (in.startsWith("QUIT")) {
                        shutDown(true);
                    } else if (in.startsWith("MESSAGE")) {
                        showMessage(in.substring(8));
                        output.println("READY");
                    } else if (in.startsWith("POPUP")) {
                        showPopup(in.substring(6));
                        output.println("READY");
                    } else if (in.startsWith("CHAT")) {
                        boolean dm = Boolean.parseBoolean(in.split(" ")[1]);
                        String[] split = in.split(" ", dm ? 6 : 5);
                        String sender = split[2];
                        long timestamp = Long.parseLong(split[3]);
                        String message;
                        if (dm) {
                            message = split[5];
                        } else {
                            message = split[4];
                        }
                        SimpleAttributeSet attributes = new SimpleAttributeSet();
                        StyleConstants.setForeground(attributes, sender.equals("Server") ? Color.red : Color.black);
                        StyleConstants.setItalic(attributes, dm);
                        Document doc = clientGUI.chatTextPane.getStyledDocument();
                        try {
                            String line = "[" + sender + " " + new SimpleDateFormat("HH:mm").format(new Date(timestamp * 1000)) + "] " + message + "\n";
                            doc.insertString(doc.getLength(), line, attributes);
                        } catch (BadLocationException e) {
                            e.printStackTrace();
                        }
                    } else if (in.startsWith("LIST")) {
                        String[] split = in.split(" ");
                        SimpleAttributeSet attributes = new SimpleAttributeSet();
                        StyleConstants.setForeground(attributes, Color.red);
                        Document doc = clientGUI.chatTextPane.getStyledDocument();
                        try {
                            doc.insertString(doc.getLength(), "In " + split[1] + " chat:\n", attributes);
                            doc.insertString(doc.getLength(), username + "\n", attributes);
                            for (int i = 2; i < split.length; i++) {
                                doc.insertString(doc.getLength(), split[i] + "\n", attributes);
                            }
                        } catch (BadLocationException e) {
                            e.printStackTrace();
                        }
                    } else if (in.startsWith("COLOR_QUERY")) {
                        output.println("COLOR_ANSWER " + colorQuery());
                    } else if (in.startsWith("START")) {
                        clientGUI.lobbyBottomPanel.setVisible(false);
                        gameMode = ClientStates.INGAME;
                        if (Boolean.parseBoolean(in.split(" ")[2])) {
                            setBoard(new Board(9));
                        }
                        firstWin = 0;
                        clientGUI.editCommentTextArea.setEnabled(true);
                        cancelGame();
                        clientGUI.allowSpectatorCommentsCheckBox.setSelected(false);
                        clientGUI.exitGameButton.setText("Concede Game");
                        lock = false;
                        showMessage("Game begins!");
                    } else if (in.startsWith("CONFIRM_JOIN")) {
                        for (String s : joinRequests) {
                            output.println("DROP_JOIN " + s);
                        }
                        joinRequests.clear();
                    } else if (in.startsWith("OPPONENT_QUIT")) {
                        if (in.split(" ").length < 2) {
                            if (firstWin == 0) {
                                showMessage("Your opponent conceded.");
                            } else {
                                showMessage("Your opponent quit.");
                            }
                        } else {
                            String color;
                            if (in.split(" ")[1].equals("true")) {
                                color = "Black";
                            } else {
                                color = "White";
                            }
                            if (firstWin == 0) {
                                showMessage(color + " conceded the game.");
                            } else {
                                showMessage(color + " quit the game.");
                            }
                        }
                        showMessage("Returning to lobby. You can still save and mark-up your game.");
                        gameMode = ClientStates.LOBBY;
                        clientGUI.makeGameButton.setVisible(true);
                        clientGUI.joinGameButton.setVisible(false);
                        clientGUI.spectateGameButton.setVisible(false);
                        clientGUI.lobbyBottomPanel.setVisible(true);
                        firstWin = 0;
                    } else if (in.startsWith("DENYNEW")) {
                        showPopup("User already exists. Please choose a new name.");
                        userNameField.setText("");
                        passwordField.setText("");
                        frame.setTitle("Torus Lightweight Client v2.4.0");
                        setLoginFrame(true);
                    } else if (in.startsWith("LOGIN_QUERY")) {
                        if (in.split(" ")[1].equals("2.4.0")) {
                            setLoginFrame(true);
                        } else {
                            showPopup("Server running a different version! \nServer version: " + in.split(" ")[1] + " \nYour version: 2.4.0 \nPlease use the same version as this server.");
                            shutDown(false);
                        }
                    } else if (in.startsWith("JUMP_QUERY")) {
                        Board oldBoard = currentBoard;
                        currentBoard = TorusUtils.traverseToGCoords(currentBoard, Integer.parseInt(in.split(" ")[1]), Integer.parseInt(in.split(" ")[2]));
                        clientGUI.recordPanel.resetPan();
                        redraw();
                        updateCommentBoxes();
                        if (JOptionPane.showConfirmDialog(frame, "Opponent wants to jump to this board state, let them?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            output.println("CONFIRM");
                        } else {
                            output.println("DENY");
                            currentBoard = oldBoard;
                            clientGUI.recordPanel.resetPan();
                            redraw();
                            updateCommentBoxes();
                        }
                    }
                } else {
                    if (in.startsWith("CONFIRM")) {
                        responseWait = false;
                        if (waitingFor == WaitingFor.LOGIN) {
                            String[] split = in.split(" ");
                            username = split[1];
                            showPopup("Login successful! Welcome " + username + ".");
                            frame.setTitle("Torus Lightweight Client v2.4.0  |  " + username);
                        }
                    } else if (in.startsWith("DENY")) {
                        responseWait = false;
                        if (waitingFor == WaitingFor.LOGIN) {
                            if (in.split(" ")[1].equals("u")) {
                                showPopup("Username not found.");
                            }
                            if (in.split(" ")[1].equals("p")) {
                                showPopup("Incorrect password.");
                            }
                            if (in.split(" ")[1].equals("l")) {
                                showPopup("User already logged on!");
                            }
                            setLoginFrame(true);
                        }
                    } else if (in.startsWith("SALT_QUERY")) {
                        responseWait = false;
                        try {
                            username = userNameField.getText();
                            String hash = TorusUtils.hash(String.valueOf(passwordField.getPassword()), in.split(" ")[1]);
                            output.println("LOGIN " + userNameField.getText().trim() + " " + hash);
                            setLoginFrame(false);
                            responseWait = true;
                            waitingFor = WaitingFor.LOGIN;
                        } catch (NoSuchAlgorithmException ex) {
                            showPopup("Hashing problem.");
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception ex) {
                if (!shuttingDown) {
                    ex.printStackTrace(System.out);
                }
            }
        }
    }

    private static void setBoard(Board b) {
        if (b == null) {
            showPopup("ERROR: Tried to set a null board, likely due to server error. Please restart.");
            return;
        }
        currentBoard = b;
        if (b.hasProp("C")) {
            setComment(b.getProp("C").get(1));
        } else if (b.hasProp("GC")) {
            setComment(b.getProp("GC").get(1));
        } else {
            setComment("");
        }
    }

    private static void loadBoardOnline(int force, String sgf) {
        try {
            if (force == 2 && commentTimer.isRunning()) {
                commentTimer.stop();
                commentTimerAction();
            }
            Board oldBoard = currentBoard;
            currentBoard = TorusUtils.loadSgf(sgf);
            if (currentBoard == null) {
                showMessage("Invalid file, skipping load. If the problem persists, restart the game.");
                currentBoard = oldBoard;
            }
            if (currentBoard != null && oldBoard != null) {
                boolean doAnim = true;
                switch (force) {
                    case 0 -> {
                        doAnim = false;
                        currentBoard = TorusUtils.traverseToID(currentBoard, oldBoard.getID());
                    }
                    case 1 -> {
                        if (currentBoard.getParent() != null && !currentBoard.getParent().equals(oldBoard)) {
                            doAnim = false;
                            moveNotification(currentBoard.getTurn());
                            currentBoard = TorusUtils.traverseToID(currentBoard, oldBoard.getID());
                        }
                    }
                    case 2 -> {
                        if (currentBoard.getParent() != null && !currentBoard.getParent().equals(oldBoard)) {
                            doAnim = false;
                        }
                    }
                }
                if (currentBoard == null) {
                    currentBoard = oldBoard;
                }
                if (doAnim) {
                    doOnlineMove();
                    for (int ix = 0; ix < 9; ix++) {
                        for (int iy = 0; iy < 9; iy++) {
                            if (((ix != currentBoard.getLastPlayedX()) || (iy != currentBoard.getLastPlayedY())) && (currentBoard.getState(ix, iy) != oldBoard.getState(ix, iy))) {
                                for (int sx = 0; sx < viewMode.toSize(); sx++) {
                                    for (int sy = 0; sy < viewMode.toSize(); sy++) {
                                        clientGUI.gamePanel.addAnimation(sx * 9 + ix, sy * 9 + iy, currentBoard.getTurn());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (force == 2) {
                redraw();
            }
            lastSgf = sgf;
            checkSyncState();
            updateCommentBoxes();
        } catch (Exception ex) {
            showMessage("Something went wrong with receiving the board.\n" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    static void updateCommentBoxes() {
        clientGUI.editCommentTextArea.setProgrammaticChange(true);
        if (currentBoard.hasProp("C")) {
            if (online) {
                String[] split = currentBoard.getProp("C").get(1).split("\n");
                ArrayList<Pair<String, String>> blocks = new ArrayList<>();
                String currentUser = null;
                StringBuilder currentBlock = new StringBuilder();
                for (String s : split) {
                    String[] s2 = s.contains(":") ? s.split(":", 2) : new String[]{"", s};
                    if (!s2[0].equals(currentUser)) {
                        if (currentUser != null) {
                            blocks.add(new Pair<>(currentUser, currentBlock.toString()));
                        }
                        currentUser = s2[0];
                        currentBlock = new StringBuilder(s2[1]);
                    } else {
                        currentBlock.append("\n").append(s2[1]);
                    }
                }
                blocks.add(new Pair<>(currentUser, currentBlock.toString()));
                StringBuilder displayBuilder = new StringBuilder();
                boolean foundSelf = false;
                for (Pair<String, String> b : blocks) {
                    if (b.first.equals(username)) {
                        clientGUI.editCommentTextArea.setText(b.second);
                        clientGUI.editCommentTextArea.setCaretPosition(clientGUI.editCommentTextArea.getDocument().getLength());
                        foundSelf = true;
                    }
                    displayBuilder.append("-----").append(b.first).append("-----\n").append(b.second).append("\n\n");
                }
                if (!foundSelf) {
                    clientGUI.editCommentTextArea.setText("");
                }
                clientGUI.displayCommentTextArea.setText(displayBuilder.toString());
            } else {
                clientGUI.editCommentTextArea.setText(currentBoard.getProp("C").get(1));
            }
        } else if (!online && currentBoard.hasProp("GC")) {
            clientGUI.editCommentTextArea.setText(currentBoard.getProp("GC").get(1));
        } else {
            clientGUI.editCommentTextArea.setText("");
            clientGUI.displayCommentTextArea.setText("");
        }
        clientGUI.editCommentTextArea.setProgrammaticChange(false);
        oldComment = clientGUI.editCommentTextArea.getText();
    }

    private static void doOnlineMove() {
        redraw();
        updateCommentBoxes();
        clientGUI.recordPanel.resetPan();
        moveNotification(currentBoard.getTurn());
    }

    private static void buildGUI() {
        boolean useDefault = false;
        clientGUI = new ClientGUI();
        parsedPreferences = new int[11];
        boolean maximize = false;
        String preloadedUsername = "";
        String saveVersion = "2.4.0";
        try {
            BufferedReader load = new BufferedReader(new FileReader(new File(thisPath, "TorusClientData.txt")));
            String[] raw = new String[4];
            try {
                raw[0] = load.readLine();
            } catch (IOException ex) {
                showPopup("IO Error in buildGUI()");
            }
            try {
                raw[1] = load.readLine();
            } catch (IOException ex) {
                raw[1] = "";
            }
            try {
                raw[2] = load.readLine();
            } catch (IOException ex) {
                raw[2] = "";
            }
            try {
                raw[3] = load.readLine();
            } catch (IOException ex) {
                raw[3] = "";
            }
            load.close();


            saveVersion = raw[0];
            String[] split = raw[1].split(" ");
            for (int e = 1; e < 10; e++) {
                parsedPreferences[e] = Integer.parseInt(split[e]);
            }
            if (parsedPreferences[9] == ViewMode.ONE_BY_ONE.getValue()) {
                viewMode = ViewMode.ONE_BY_ONE;
                clientGUI.oneByOneView.setSelected(true);
            } else if (parsedPreferences[9] == ViewMode.TWO_BY_TWO.getValue()) {
                viewMode = ViewMode.TWO_BY_TWO;
                clientGUI.twoByTwoView.setSelected(true);
            } else if (parsedPreferences[9] == ViewMode.THREE_BY_THREE.getValue()) {
                viewMode = ViewMode.THREE_BY_THREE;
                clientGUI.threeByThreeView.setSelected(true);
            } else {
                System.out.println("Problem loading viewMode, setting to default");
                viewMode = ViewMode.TWO_BY_TWO;
                clientGUI.twoByTwoView.setSelected(true);
            }
            clientGUI.showNotificationsCheckbox.setSelected(Boolean.parseBoolean(split[10]));
            parsedPreferences[10] = Boolean.parseBoolean(split[10]) ? 1 : 0;
            maximize = Boolean.parseBoolean(split[0]);
            preloadedUsername = raw[2];
            if (preloadedUsername.equals("null")) {
                preloadedUsername = "";
            }
            if (!online) {
                username = preloadedUsername;
            }
            ip = raw[3];
        } catch (Exception ex) {
            useDefault = true;
        }

        try {
            if (TorusUtils.versionCompare(saveVersion, "2.4.0") < 0) {
                useDefault = true;
            }
        } catch (NumberFormatException ex) {
            useDefault = true;
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();


        if (useDefault) {
            maximize = true;
            parsedPreferences = new int[]{0, 0, 0, width, height, clientGUI.upperLowerSplit.getDividerLocation(), clientGUI.gameLobbySplit.getDividerLocation(), clientGUI.recordCommentSplit.getDividerLocation(), clientGUI.commentSplit.getDividerLocation(), 1, 0};
        }
        clientGUI.upperLowerSplit.setDividerLocation(parsedPreferences[5]);
        clientGUI.gameLobbySplit.setDividerLocation(parsedPreferences[6]);
        clientGUI.recordCommentSplit.setDividerLocation(parsedPreferences[7]);
        clientGUI.commentSplit.setDividerLocation(parsedPreferences[8]);

        frame = new JFrame("Torus Lightweight Client v2.4.0");
        frame.setIconImage(new ImageIcon(thisPath + "/icon.png").getImage());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_CONTROL) {
                canClick = !canClick;
                clientGUI.gamePanel.repaint();
            }
            return false;
        });
        frame.addWindowListener(new MyCloser());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(clientGUI.basePanel);
        frame.pack();
        frame.setLocation(parsedPreferences[1], parsedPreferences[2]);
        frame.setSize(parsedPreferences[3], parsedPreferences[4]);
        frame.setVisible(true);

        if (maximize) {
            frame.setExtendedState(frame.getExtendedState() | JFrame.MAXIMIZED_BOTH);
        }
        if (useDefault) {
            showPopup("Using default UI parameters.");
        }

        loginFrame = new JFrame("Login");
        loginFrame.setIconImage(new ImageIcon(thisPath + "/icon.png").getImage());
        Box loginBox = new Box(BoxLayout.Y_AXIS);
        userNameField = new JTextField(preloadedUsername);
        passwordField = new JPasswordField();
        Box loginButtonsBox = new Box(BoxLayout.X_AXIS);
        JButton loginButton = new JButton("Login");
        loginButton.addActionListener(ev -> {
            if (userNameField.getText().contains(" ")) {
                showPopup("Username cannot contain spaces.");
            } else if (userNameField.getText().contains(":")) {
                showPopup("Username cannot contain ':'");
            } else if (userNameField.getText().equals("")) {
                showPopup("You must enter a username.");
            } else {
                responseWait = true;
                waitingFor = WaitingFor.SALT;
                output.println("SALT_QUERY " + userNameField.getText());
            }
        });
        JButton newPlayerButton = new JButton("New User");
        newPlayerButton.addActionListener(ev -> {
            try {
                boolean stop = false;
                if (userNameField.getText().contains(" ")) {
                    showPopup("Username cannot contain spaces.");
                    stop = true;
                } else if (userNameField.getText().equals("")) {
                    showPopup("You must enter a username.");
                    stop = true;
                } else {
                    try {
                        Integer.parseInt(userNameField.getText());
                        showPopup("Username must be more than just a number.");
                        stop = true;
                    } catch (Exception e) {
                    }
                }
                if (!stop) {
                    username = userNameField.getText().trim();
                    String password = String.valueOf(passwordField.getPassword());
                    String salt = TorusUtils.makeSalt();
                    String hash = TorusUtils.hash(password, salt);
                    output.println("NEWPLAYER " + username + " " + hash + " " + salt);
                    frame.setTitle("Torus Lightweight Client v2.4.0  |  " + username);
                    setLoginFrame(false);
                }
            } catch (NoSuchAlgorithmException ex1) {
                showPopup("Hashing problem.");
            } catch (Exception e) {
            }
        });
        JButton cancelLoginButton = new JButton("Cancel");
        cancelLoginButton.addActionListener(ev -> {
            shutDown(false);
            System.exit(0);
        });
        loginButtonsBox.add(loginButton);
        loginButtonsBox.add(newPlayerButton);
        loginButtonsBox.add(cancelLoginButton);
        loginBox.add(userNameField);
        loginBox.add(passwordField);
        loginBox.add(loginButtonsBox);
        loginFrame.getRootPane().setDefaultButton(loginButton);
        loginFrame.getContentPane().add(loginBox);
        loginFrame.setSize(250, 112);
        loginFrame.setLocationRelativeTo(frame);
        loginFrame.addWindowListener(new MyCloser());
        loginFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        if (!preloadedUsername.equals("")) {
            passwordField.grabFocus();
        }
        if (online) {
            commentTimer = new Timer(1000, actionEvent -> commentTimerAction());
            commentTimer.setRepeats(false);
            commentTimer.stop();
        }
        clientGUI.gamePanel.addMouseListener(clientGUI.gamePanel);
        clientGUI.gamePanel.addMouseMotionListener(clientGUI.gamePanel);
        clientGUI.gamePanelSuper.add(clientGUI.gamePanel, BorderLayout.CENTER);

        clientGUI.recordPanel.addMouseListener(clientGUI.recordPanel);
        clientGUI.recordPanel.addMouseMotionListener(clientGUI.recordPanel);
        clientGUI.recordPanel.addComponentListener(clientGUI.recordPanel);
        clientGUI.recordPanelSuper.add(clientGUI.recordPanel, BorderLayout.CENTER);
        frame.revalidate();
        redraw();
    }

    public static int getWindowWidth() {
        return frame.getWidth();
    }

    public static int getWindowHeight() {
        return frame.getHeight();
    }

    static void jumpToBoard(Board cn) {
        if (online && commentTimer.isRunning()) {
            commentTimer.stop();
            commentTimerAction();
        }
        currentBoard = cn;
        redraw();
        updateCommentBoxes();
    }

    static void requestJump(Board cn, int tgx, int tgy) {
        if (!responseWait && online) {
            currentBoard = cn;
            if (gameMode == ClientStates.INGAME) {
                responseWait = true;
                showMessage("Requesting jump to current board state...");
                output.println("JUMP_QUERY " + tgx + " " + tgy);
            }
            redraw();
            updateCommentBoxes();
        }
    }

    static void commentTimerAction() {
        Dimension gc = TorusUtils.getGCoords(currentBoard);
        if (!clientGUI.editCommentTextArea.getText().equals(oldComment)) {
            output.println("COMMENT " + gc.width + " " + gc.height + " " + clientGUI.editCommentTextArea.getText().replace('\n', '\t'));
            oldComment = clientGUI.editCommentTextArea.getText();
        }
        sentLock = false;
    }

    private static void moveNotification(boolean color) {
        if (clientGUI.showNotificationsCheckbox.isSelected()) {
            if (color == myColor) {
                showPopup("Your turn!");
            }
        }
    }

    static void showMessage(String m) {
        if (online) {
            long timestamp;
            String message;
            try {
                timestamp = Long.parseLong(m.split(" ")[0]);
                message = m.split(" ", 2)[1];
            } catch (NumberFormatException e){
                timestamp = Instant.now().getEpochSecond();
                message = m;
            }
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            StyleConstants.setForeground(attributes, Color.red);
            Document doc = clientGUI.chatTextPane.getStyledDocument();
            try {
                doc.insertString(doc.getLength(), "[Server " + new SimpleDateFormat("HH:mm").format(new Date(timestamp * 1000)) + "] " + message + "\n", attributes);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        } else {
            showPopup(m);
        }
    }

    static void showPopup(String m) {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(frame, m);
    }

    private static void setComment(String c) {
        clientGUI.editCommentTextArea.setProgrammaticChange(true);
        if (currentBoard.getParent() != null) {
            if (c.length() > 0) {
                currentBoard.setProp("C", c);
            } else {
                currentBoard.clearProp("C");
            }
        } else {
            if (c.length() > 0) {
                currentBoard.setProp("GC", c);
            } else {
                currentBoard.clearProp("GC");
            }
        }
        clientGUI.editCommentTextArea.setText(c);
        clientGUI.displayCommentTextArea.setText(c);
        clientGUI.editCommentTextArea.setCaretPosition(clientGUI.editCommentTextArea.getDocument().getLength());
        clientGUI.editCommentTextArea.setProgrammaticChange(false);
    }

    private static int colorQuery() {
        int o = JOptionPane.showOptionDialog(frame, "What is your preferred color?", "Select color", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{"White", "Random", "Black"}, null);
        if (o == JOptionPane.CLOSED_OPTION) {
            return 0;
        }
        return o - 1;
    }

    private static void shutDown(boolean forceDown) {
        if (online) {
            try {
                shuttingDown = true;
                if (!forceDown) {
                    output.println("QUIT");
                }
                output.close();
                try {
                    input.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        if (forceDown) {
            showPopup("Server has shut down, exiting...");
        }
        try {
            PrintWriter out = null;
            try {
                out = new PrintWriter(new FileOutputStream(new File(thisPath, "TorusClientData.txt")));
                out.println("2.4.0");
                out.print((frame.getExtendedState() == JFrame.MAXIMIZED_BOTH) + " ");
                if (frame.getExtendedState() != JFrame.MAXIMIZED_BOTH) {
                    out.print(frame.getX() + " " + frame.getY() + " " + frame.getWidth() + " " + frame.getHeight() + " ");
                } else {
                    out.print(parsedPreferences[1] + " " + parsedPreferences[2] + " " + parsedPreferences[3] + " " + parsedPreferences[4] + " ");
                }
                out.print(clientGUI.upperLowerSplit.getDividerLocation() + " ");
                if (online) {
                    out.print(clientGUI.gameLobbySplit.getDividerLocation() + " ");
                } else {
                    out.print(parsedPreferences[6] + " ");
                }
                out.print(clientGUI.recordCommentSplit.getDividerLocation() + " ");
                if (online) {
                    out.print(clientGUI.commentSplit.getDividerLocation() + " ");
                } else {
                    out.print(parsedPreferences[8] + " ");
                }
                out.print(viewMode.getValue() + " ");

                if (online) {
                    out.print(clientGUI.showNotificationsCheckbox.isSelected() + " ");
                } else {
                    out.print(parsedPreferences[10] == 1);
                }
                out.print("\n");
                out.println(username);
                out.println(ip);
            } catch (IOException ex) {
                ex.printStackTrace();
                showPopup("Something went wrong saving user defaults.\n");
            } finally {
                try {
                    Objects.requireNonNull(out).close();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            System.out.println("Something went wrong saving user defaults.");
        }
        System.exit(0);
    }

    static void addPiece(int x, int y) {
        if (!getOnline()) {
            if (getCurrentBoardWin() == 0) {
                Board newBoard = currentBoard.addPiece(x, y, true);
                if (newBoard != null) {
                    for (int ix = 0; ix < 9; ix++) {
                        for (int iy = 0; iy < 9; iy++) {
                            if (((ix != x) || (iy != y)) && (newBoard.getState(ix, iy) != currentBoard.getState(ix, iy))) {
                                for (int sx = 0; sx < viewMode.toSize(); sx++) {
                                    for (int sy = 0; sy < viewMode.toSize(); sy++) {
                                        clientGUI.gamePanel.addAnimation(sx * 9 + ix, sy * 9 + iy, !currentBoard.getTurn());
                                    }
                                }
                            }
                        }
                    }
                    setBoard(newBoard);
                    clientGUI.recordPanel.resetPan();
                    redraw();

                    if (newBoard.getWin() != 0) {
                        String winner;
                        if (newBoard.getWin() == 1) {
                            winner = "Black";
                        } else {
                            winner = "White";
                        }
                        if (firstWin == 0) {
                            firstWin = newBoard.getWin();
                        }
                        showMessage(winner + " wins!");
                    }
                }
            }
        } else if (gameMode == ClientStates.INGAME) {
            if (!currentBoard.hasProp("CM") && (currentBoard.getParent() != null || currentBoard.hasChildren())) {
                showPopup("You cannot make a move now.\nDouble-click to request to jump to this board state.");
            } else if (currentBoard.getWin() != 0 || currentBoard.getTurn() != myColor) {
                showPopup("You can't make a move right now.");
            } else {
                Pair<Boolean, String> checkResult = currentBoard.check(myColor, TorusUtils.mod(x), TorusUtils.mod(y));
                if (!checkResult.getKey()) {
                    output.println("MOVE " + TorusUtils.mod(x) + " " + TorusUtils.mod(y));
                } else {
                    showPopup(checkResult.getValue());
                }
            }
        }
    }

    private static void setLoginFrame(boolean visible) {
        if (visible) {
            loginFrame.setVisible(true);
            if (!userNameField.getText().equals("")) {
                passwordField.grabFocus();
            } else {
                userNameField.grabFocus();
            }
        } else {
            loginFrame.setVisible(false);
        }
    }

    public static int convertAnimX(int x) {
        return clientGUI.gamePanel.convertAnimX(x);
    }

    public static int convertAnimY(int y) {
        return clientGUI.gamePanel.convertAnimY(y);
    }

    public static int getPieceSize() {
        return clientGUI.gamePanel.getPieceSize();
    }

    protected static void redraw() {
        clientGUI.gamePanel.repaint();
        clientGUI.recordPanel.repaint();
    }

    static void checkSyncState() {
        clientGUI.syncButton.setEnabled(!currentBoard.hasProp("CM"));
    }

    public static String getSaveString(String shortName) {
        Board b = currentBoard;
        while (b.getParent() != null) {
            b = b.getParent();
        }
        b.setProp("FF", "4");
        b.setProp("AP", "Torus2.4.0");
        b.setProp("US", username);
        b.setProp("SZ", "9");
        b.setProp("GN", shortName.substring(0, shortName.length() - 4));
        b.setProp("SZ", "9");
        if (!b.hasProp("DT")) {
            b.setProp("DT", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        switch (firstWin) {
            case -1 -> b.setProp("RE", "W+");
            case 1 -> b.setProp("RE", "B+");
            case 2 -> {
                if (myColor) {
                    b.setProp("RE", "B+F");
                } else {
                    b.setProp("RE", "W+F");
                }
            }
        }
        if (online) {
            if (myColor) {
                b.setProp("PB", username);
                b.setProp("PW", opponentName);
            } else {
                b.setProp("PW", username);
                b.setProp("PB", opponentName);
            }
        }

        return b.saveString(currentBoard.getID());
    }

    private static void cancelGame() {
        if (online) {
            output.println("CANCEL_GAME");
            responseWait = false;
            clientGUI.makeGameButton.setText("Make New Game");
            clientGUI.lobbyBottomPanel.setVisible(gameMode != ClientStates.INGAME);
            frame.repaint();
            while (clientGUI.joinRequestComboBox.getItemCount() > 0) {
                clientGUI.joinRequestComboBox.removeItemAt(0);
            }
            clientGUI.joinPanel.setVisible(false);
        }
    }

    public static class MyTextArea extends JTextArea {
        boolean isProgrammaticChange = false;

        void setProgrammaticChange(boolean programmatic) {
            isProgrammaticChange = programmatic;
        }

        boolean getProgrammaticChange() {
            return isProgrammaticChange;
        }
    }

    static class MyCloser extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent windowEvent) {
            shutDown(false);
        }
    }

    public static class ClientGUI {
        private JPanel basePanel;
        private JSplitPane upperLowerSplit;
        private JSplitPane recordCommentSplit;
        private JSplitPane commentSplit;
        private JSplitPane gameLobbySplit;
        private JPanel editCommentPanel;
        private JScrollPane displayCommentScrollPane;
        private JScrollPane editCommentScrollPane;
        private JPanel propertyButtonPanel;
        private MyTextArea displayCommentTextArea;
        private MyTextArea editCommentTextArea;
        private JButton bBB;
        private JButton bB;
        private JButton bC;
        private JButton bW;
        private JButton bWW;
        private RecordPanel recordPanel;
        private JPanel lobbyPanel;
        private JPanel gameAndControlPanel;
        private JPanel controlPanel;
        private JPanel viewModePanel;
        private JPanel otherOptionsPanel;
        private JRadioButton oneByOneView;
        private JRadioButton twoByTwoView;
        private JRadioButton threeByThreeView;
        private JCheckBox allowSpectatorCommentsCheckBox;
        private JCheckBox showNotificationsCheckbox;
        private JButton syncButton;
        private JButton saveButton;
        private JButton exitGameButton;
        private JPanel joinPanel;
        private JComboBox<String> joinRequestComboBox;
        private JButton joinAcceptButton;
        private GamePanel gamePanel;
        private JButton makeGameButton;
        private JPanel gamePanelSuper;
        private JPanel recordPanelSuper;
        private JPanel lobbyBottomPanel;
        private JButton loadGameButton;
        private JList<String> onlineList;
        private DefaultListModel<String> onlineListModel;
        private JList<String> waitingList;
        private DefaultListModel<String> waitingListModel;
        private JList<String> inGameList;
        private DefaultListModel<String> inGameListModel;
        private JButton spectateGameButton;
        private JButton joinGameButton;
        private JPanel lobbySubPanel;
        private JPanel onlineSuperPanel;
        private JScrollPane onlineScrollPane;
        private JPanel waitingSuperPanel;
        private JScrollPane waitingScrollPane;
        private JPanel inGameSuperPanel;
        private JScrollPane inGameScrollPane;
        private JSplitPane chatLobbySplit;
        private JPanel chatPanel;
        private JTextField messageField;
        private JScrollPane chatScrollPane;
        private JTextPane chatTextPane;

        public ClientGUI() {
            $$$setupUI$$$();
            this.syncButton.addActionListener(e -> {
                responseWait = true;
                output.println("REQUEST_SYNC");
            });
            this.saveButton.addActionListener(e -> {
                File saveFile = chooseSGF();
                if (saveFile != null) {
                    String destination = saveFile.getAbsolutePath();
                    if (!destination.endsWith(".sgf")) {
                        destination += ".sgf";
                    }
                    lastFile = new File(destination);
                    PrintWriter out = null;
                    try {
                        out = new PrintWriter(new FileOutputStream(destination));
                        out.println(getSaveString(lastFile.getName()));
                    } catch (IOException ex) {
                        showMessage("Something went wrong saving\n");
                    } finally {
                        try {
                            Objects.requireNonNull(out).close();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            this.exitGameButton.addActionListener(e -> {
                if (!online) {
                    setBoard(new Board(9));
                    redraw();
                    firstWin = 0;
                } else {
                    gameMode = ClientStates.LOBBY;
                    this.makeGameButton.setVisible(true);
                    this.joinGameButton.setVisible(false);
                    this.spectateGameButton.setVisible(false);
                    this.lobbyBottomPanel.setVisible(true);
                    output.println("EXIT_GAME");
                }
            });
            this.joinAcceptButton.addActionListener(e -> {
                if (online) {
                    if (!Objects.equals(this.joinRequestComboBox.getSelectedItem(), "No Requests")) {
                        output.println("CONFIRM_JOIN " + this.joinRequestComboBox.getSelectedItem());
                        this.joinRequestComboBox.removeItem(this.joinRequestComboBox.getSelectedItem());
                        for (int i = 0; i < this.joinRequestComboBox.getItemCount(); i++) {
                            output.println("DENY " + this.joinRequestComboBox.getItemAt(i));
                        }
                    }
                }
            });
            this.makeGameButton.addActionListener(e -> {
                if (this.makeGameButton.getText().equals("Make New Game")) {
                    if (online && (gameMode == ClientStates.LOBBY || gameMode == ClientStates.SPECTATE)) {
                        Object[] options = {"Casual", "From File", "Ranked"};
                        int o = JOptionPane.showOptionDialog(frame, "Create a ranked or casual game?", "", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                        StringBuilder loadString = new StringBuilder();
                        if (o == JOptionPane.CLOSED_OPTION) {
                            return;
                        }
                        o = (o + 1) % 3;
                        if (o == 2) {
                            File destination = chooseSGF();
                            if (destination == null) {
                                return;
                            }
                            lastFile = destination;
                            try (BufferedReader load = new BufferedReader(new FileReader(destination))) {
                                while (load.ready()) {
                                    loadString.append(load.readLine());
                                    loadString.append("\n");
                                }
                            } catch (Exception ex) {
                                showMessage("Something went wrong loading\n" + ex.getMessage());
                            }
                        }
                        output.println("MAKE_GAME " + ((o + 2) % 3) + " " + loadString.toString().replace("\n", "\t"));
                        clientGUI.makeGameButton.setText("Cancel");
                        frame.repaint();
                        clientGUI.joinRequestComboBox.removeAllItems();
                        clientGUI.joinRequestComboBox.addItem("No Requests");
                        clientGUI.joinPanel.setVisible(true);
                    }
                } else {
                    cancelGame();
                }
            });
            Insets noInsets = new Insets(0, 0, 0, 0);
            this.bBB.addActionListener(e -> {
                currentBoard.clearProp("GW");
                currentBoard.setProp("GB", "2");
                if (online) {
                    Dimension gc = TorusUtils.getGCoords(currentBoard);
                    output.println("SETPROP GB 2 " + gc.width + " " + gc.height);
                }
                clientGUI.recordPanel.repaint();
            });
            this.bBB.setMargin(noInsets);
            this.bB.addActionListener(e -> {
                currentBoard.clearProp("GW");
                currentBoard.setProp("GB", "1");
                if (online) {
                    Dimension gc = TorusUtils.getGCoords(currentBoard);
                    output.println("SETPROP GB 1 " + gc.width + " " + gc.height);
                }
                clientGUI.recordPanel.repaint();
            });
            this.bB.setMargin(noInsets);
            this.bC.addActionListener(e -> {
                currentBoard.clearProp("GW");
                currentBoard.clearProp("GB");
                if (online) {
                    Dimension gc = TorusUtils.getGCoords(currentBoard);
                    output.println("SETPROP GBWC x " + gc.width + " " + gc.height);
                }
                clientGUI.recordPanel.repaint();
            });
            this.bC.setMargin(noInsets);
            this.bW.addActionListener(e -> {
                currentBoard.clearProp("GB");
                currentBoard.setProp("GW", "1");
                if (online) {
                    Dimension gc = TorusUtils.getGCoords(currentBoard);
                    output.println("SETPROP GW 1 " + gc.width + " " + gc.height);
                }
                clientGUI.recordPanel.repaint();
            });
            this.bW.setMargin(noInsets);
            this.bWW.addActionListener(e -> {
                currentBoard.clearProp("GB");
                currentBoard.setProp("GW", "2");
                if (online) {
                    Dimension gc = TorusUtils.getGCoords(currentBoard);
                    output.println("SETPROP GW 2 " + gc.width + " " + gc.height);
                }
                clientGUI.recordPanel.repaint();
            });
            this.bWW.setMargin(noInsets);
            this.oneByOneView.addActionListener(e -> {
                viewMode = ViewMode.ONE_BY_ONE;
                redraw();
            });
            this.twoByTwoView.addActionListener(e -> {
                viewMode = ViewMode.TWO_BY_TWO;
                redraw();
            });
            this.threeByThreeView.addActionListener(e -> {
                viewMode = ViewMode.THREE_BY_THREE;
                redraw();
            });
            this.allowSpectatorCommentsCheckBox.addActionListener(e -> output.println("ALLOW_SPECTATOR_COMMENTS " + allowSpectatorCommentsCheckBox.isSelected()));

            this.editCommentTextArea.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent documentEvent) {
                    doUpdate();
                }

                @Override
                public void removeUpdate(DocumentEvent documentEvent) {
                    doUpdate();
                }

                @Override
                public void changedUpdate(DocumentEvent documentEvent) {
                }

                private void doUpdate() {
                    if (!online) {
                        if (editCommentTextArea.getText().length() > 0) {
                            if (currentBoard.getParent() != null) {
                                currentBoard.setProp("C", editCommentTextArea.getText());
                            } else {
                                currentBoard.setProp("GC", editCommentTextArea.getText());
                            }
                        } else {
                            if (currentBoard.getParent() != null) {
                                currentBoard.clearProp("C");
                            } else {
                                currentBoard.clearProp("GC");
                            }
                        }
                    }
                    if (online) {
                        if (!editCommentTextArea.getProgrammaticChange()) {
                            if (!sentLock) {
                                output.println("LOCK_COMMENT");
                                sentLock = true;
                            }
                            commentTimer.restart();
                        }
                    }
                }
            });
            this.loadGameButton.addActionListener(e -> {
                if (!online) {
                    File destination = chooseSGF();
                    if (destination != null) {
                        lastFile = destination;
                        StringBuilder fullString = new StringBuilder();
                        try (BufferedReader load = new BufferedReader(new FileReader(destination))) {
                            while (load.ready()) {
                                fullString.append(load.readLine());
                                fullString.append("\n");
                            }
                        } catch (Exception ex) {
                            showMessage("Something went wrong loading\n" + ex.getMessage());
                        }
                        Board loaded = TorusUtils.loadSgf(fullString.toString());
                        if (loaded == null) {
                            showMessage("Invalid file, skipping load.");
                            return;
                        }
                        currentBoard = loaded;
                        clientGUI.recordPanel.resetPan();
                        redraw();
                        updateCommentBoxes();
                    }
                }
            });
            this.onlineList.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    waitingList.clearSelection();
                    inGameList.clearSelection();
                    joinGameButton.setVisible(false);
                    spectateGameButton.setVisible(false);
                }

                @Override
                public void focusLost(FocusEvent e) {

                }
            });
            this.waitingList.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    onlineList.clearSelection();
                    inGameList.clearSelection();
                    String selectedText = waitingList.getSelectedValue();
                    joinGameButton.setVisible(selectedText != null && !selectedText.split(" ")[0].equals(username));
                    spectateGameButton.setVisible(false);
                }

                @Override
                public void focusLost(FocusEvent e) {
                }
            });
            this.inGameList.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    onlineList.clearSelection();
                    waitingList.clearSelection();
                    String selectedText = inGameList.getSelectedValue();
                    if (selectedText != null) {
                        spectateGameButton.setVisible(true);
                    }
                    joinGameButton.setVisible(false);
                }

                @Override
                public void focusLost(FocusEvent e) {

                }
            });
            this.joinGameButton.addActionListener(e -> {
                String selectedText = waitingList.getSelectedValue();
                if (selectedText != null) {
                    output.println("JOIN " + selectedText.split(" ")[0]);
                    joinRequests.add(selectedText.split(" ")[0]);
                } else {
                    showMessage("No game selected, cannot join.");
                }
            });
            this.spectateGameButton.addActionListener(e -> {
                String selectedText = inGameList.getSelectedValue();
                if (selectedText != null && !responseWait && gameMode == ClientStates.LOBBY) {
                    gameMode = ClientStates.SPECTATE;
                    lock = true;
                    output.println("SPECTATE " + selectedText.split(" ")[0]);
                }
            });
            this.messageField.addActionListener(e -> {
                String m = messageField.getText();
                if (m.isEmpty()) {
                    return;
                }
                if (m.charAt(0) == '/') {
                    String[] split = m.split(" ", 2);
                    String command = split[0].substring(1).toLowerCase(Locale.ROOT);
                    String parameters = split.length > 1 ? split[1] : "";
                    switch (command) {
                        case "dm", "pm" -> {
                            SimpleAttributeSet attributes = new SimpleAttributeSet();
                            StyleConstants.setForeground(attributes, Color.black);
                            StyleConstants.setItalic(attributes, true);
                            Document doc = clientGUI.chatTextPane.getStyledDocument();
                            try {
                                String[] subsplit = m.split(" ", 3);
                                doc.insertString(doc.getLength(), "[" + username + " " + new SimpleDateFormat("HH:mm").format(new Date()) + "] to " + subsplit[1] + ": " + subsplit[2] + "\n", attributes);
                            } catch (BadLocationException ex) {
                                ex.printStackTrace();
                            }
                            output.println("CHAT true " + username + " " + Instant.now().getEpochSecond() + " " + parameters);
                        }
                        case "join" -> output.println("LOBBY " + parameters);
                        case "list" -> output.println("LIST");
                        default -> {
                            SimpleAttributeSet attributes = new SimpleAttributeSet();
                            StyleConstants.setForeground(attributes, Color.red);
                            Document doc = clientGUI.chatTextPane.getStyledDocument();
                            String o = "/h, /help: Show this message\n" +
                                    "(/dm or /pm) [player] [message]: Privately message \"player\"\n" +
                                    "/join (lobby or game): Join either lobby chat or game chat\n" +
                                    "/list: List players in current chat\n";
                            try {
                                if (!(command.equals("h") || command.equals("help"))) {
                                    doc.insertString(doc.getLength(), "Command not recognized.\n", attributes);
                                }
                                doc.insertString(doc.getLength(), o, attributes);
                            } catch (BadLocationException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    output.println("CHAT false " + username + " " + Instant.now().getEpochSecond() + " " + m);
                }
                messageField.setText("");
            });
        }

        private static File chooseSGF() {
            JFileChooser chooser;
            if (lastFile != null) {
                chooser = new JFileChooser(lastFile);
            } else {
                chooser = new JFileChooser();
            }
            chooser.setFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    String name = f.getName();
                    return name.endsWith(".sgf");
                }

                @Override
                public String getDescription() {
                    return "*.sgf";
                }

            });

            chooser.setAcceptAllFileFilterUsed(false);
            if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
                return null;
            }
            return chooser.getSelectedFile();
        }

        private void createUIComponents() {
            joinRequestComboBox = new JComboBox<>(new String[]{"No Requests"});
            gamePanel = new GamePanel();
            recordPanel = new RecordPanel();
            onlineListModel = new DefaultListModel<>();
            onlineList = new JList<>(onlineListModel);
            waitingListModel = new DefaultListModel<>();
            waitingList = new JList<>(waitingListModel);
            inGameListModel = new DefaultListModel<>();
            inGameList = new JList<>(inGameListModel);
        }

        /**
         * Method generated by IntelliJ IDEA GUI Designer
         * >>> IMPORTANT!! <<<
         * DO NOT edit this method OR call it in your code!
         *
         * @noinspection ALL
         */
        private void $$$setupUI$$$() {
            createUIComponents();
            basePanel = new JPanel();
            basePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
            basePanel.setPreferredSize(new Dimension(1920, 1080));
            basePanel.setRequestFocusEnabled(true);
            basePanel.putClientProperty("html.disable", Boolean.FALSE);
            upperLowerSplit = new JSplitPane();
            upperLowerSplit.setDividerLocation(700);
            upperLowerSplit.setEnabled(true);
            upperLowerSplit.setOrientation(0);
            basePanel.add(upperLowerSplit, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
            recordCommentSplit = new JSplitPane();
            recordCommentSplit.setDividerLocation(500);
            upperLowerSplit.setRightComponent(recordCommentSplit);
            commentSplit = new JSplitPane();
            commentSplit.setDividerLocation(250);
            recordCommentSplit.setLeftComponent(commentSplit);
            editCommentPanel = new JPanel();
            editCommentPanel.setLayout(new BorderLayout(0, 0));
            commentSplit.setLeftComponent(editCommentPanel);
            propertyButtonPanel = new JPanel();
            propertyButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            propertyButtonPanel.setPreferredSize(new Dimension(150, 35));
            editCommentPanel.add(propertyButtonPanel, BorderLayout.SOUTH);
            bBB = new JButton();
            bBB.setHorizontalAlignment(0);
            bBB.setIconTextGap(0);
            bBB.setMaximumSize(new Dimension(10000, 10000));
            bBB.setMinimumSize(new Dimension(10, 10));
            bBB.setPreferredSize(new Dimension(48, 35));
            bBB.setText("BB");
            propertyButtonPanel.add(bBB);
            bB = new JButton();
            bB.setIconTextGap(0);
            bB.setMaximumSize(new Dimension(10000, 10000));
            bB.setMinimumSize(new Dimension(10, 10));
            bB.setPreferredSize(new Dimension(48, 35));
            bB.setText("B");
            propertyButtonPanel.add(bB);
            bC = new JButton();
            bC.setHorizontalTextPosition(11);
            bC.setIconTextGap(0);
            bC.setMaximumSize(new Dimension(10000, 10000));
            bC.setMinimumSize(new Dimension(10, 10));
            bC.setPreferredSize(new Dimension(48, 35));
            bC.setText("clear");
            propertyButtonPanel.add(bC);
            bW = new JButton();
            bW.setIconTextGap(0);
            bW.setMaximumSize(new Dimension(10000, 10000));
            bW.setMinimumSize(new Dimension(10, 10));
            bW.setPreferredSize(new Dimension(48, 35));
            bW.setText("W");
            propertyButtonPanel.add(bW);
            bWW = new JButton();
            bWW.setActionCommand("Button");
            bWW.setIconTextGap(0);
            bWW.setInheritsPopupMenu(false);
            bWW.setMaximumSize(new Dimension(10000, 10000));
            bWW.setMinimumSize(new Dimension(10, 10));
            bWW.setPreferredSize(new Dimension(48, 35));
            bWW.setText("WW");
            propertyButtonPanel.add(bWW);
            editCommentScrollPane = new JScrollPane();
            editCommentPanel.add(editCommentScrollPane, BorderLayout.CENTER);
            editCommentTextArea = new MyTextArea();
            editCommentTextArea.setLineWrap(true);
            editCommentScrollPane.setViewportView(editCommentTextArea);
            displayCommentScrollPane = new JScrollPane();
            displayCommentScrollPane.setHorizontalScrollBarPolicy(31);
            displayCommentScrollPane.setVerticalScrollBarPolicy(22);
            commentSplit.setRightComponent(displayCommentScrollPane);
            displayCommentTextArea = new MyTextArea();
            displayCommentTextArea.setEditable(false);
            displayCommentScrollPane.setViewportView(displayCommentTextArea);
            recordPanelSuper = new JPanel();
            recordPanelSuper.setLayout(new BorderLayout(0, 0));
            recordCommentSplit.setRightComponent(recordPanelSuper);
            gameLobbySplit = new JSplitPane();
            gameLobbySplit.setDividerLocation(900);
            upperLowerSplit.setLeftComponent(gameLobbySplit);
            gameAndControlPanel = new JPanel();
            gameAndControlPanel.setLayout(new BorderLayout(0, 0));
            gameLobbySplit.setLeftComponent(gameAndControlPanel);
            controlPanel = new JPanel();
            controlPanel.setLayout(new GridBagLayout());
            gameAndControlPanel.add(controlPanel, BorderLayout.WEST);
            viewModePanel = new JPanel();
            viewModePanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
            GridBagConstraints gbc;
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.fill = GridBagConstraints.BOTH;
            controlPanel.add(viewModePanel, gbc);
            viewModePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(-16777216)), "View Mode", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, $$$getFont$$$(null, -1, -1, viewModePanel.getFont()), null));
            twoByTwoView = new JRadioButton();
            twoByTwoView.setSelected(true);
            twoByTwoView.setText("2x2 View");
            viewModePanel.add(twoByTwoView, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            threeByThreeView = new JRadioButton();
            threeByThreeView.setText("3x3 View");
            viewModePanel.add(threeByThreeView, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            oneByOneView = new JRadioButton();
            oneByOneView.setText("1x1 View");
            viewModePanel.add(oneByOneView, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final JPanel panel1 = new JPanel();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.VERTICAL;
            controlPanel.add(panel1, gbc);
            otherOptionsPanel = new JPanel();
            otherOptionsPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.fill = GridBagConstraints.BOTH;
            controlPanel.add(otherOptionsPanel, gbc);
            otherOptionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(-16777216)), "Other Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, $$$getFont$$$(null, -1, -1, otherOptionsPanel.getFont()), null));
            allowSpectatorCommentsCheckBox = new JCheckBox();
            allowSpectatorCommentsCheckBox.setText("Allow Spectator Comments");
            otherOptionsPanel.add(allowSpectatorCommentsCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            showNotificationsCheckbox = new JCheckBox();
            showNotificationsCheckbox.setText("Move Notifications");
            otherOptionsPanel.add(showNotificationsCheckbox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            syncButton = new JButton();
            syncButton.setText("Return");
            otherOptionsPanel.add(syncButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            saveButton = new JButton();
            saveButton.setText("Save Game");
            otherOptionsPanel.add(saveButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            exitGameButton = new JButton();
            exitGameButton.setText("Concede Game");
            otherOptionsPanel.add(exitGameButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            loadGameButton = new JButton();
            loadGameButton.setText("Load Game");
            loadGameButton.setVisible(false);
            otherOptionsPanel.add(loadGameButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final JPanel panel2 = new JPanel();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.VERTICAL;
            controlPanel.add(panel2, gbc);
            final JPanel panel3 = new JPanel();
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.VERTICAL;
            controlPanel.add(panel3, gbc);
            gamePanelSuper = new JPanel();
            gamePanelSuper.setLayout(new BorderLayout(0, 0));
            gameAndControlPanel.add(gamePanelSuper, BorderLayout.CENTER);
            chatLobbySplit = new JSplitPane();
            chatLobbySplit.setDividerLocation(250);
            chatLobbySplit.setDividerSize(10);
            gameLobbySplit.setRightComponent(chatLobbySplit);
            lobbyPanel = new JPanel();
            lobbyPanel.setLayout(new BorderLayout(0, 0));
            chatLobbySplit.setRightComponent(lobbyPanel);
            lobbyBottomPanel = new JPanel();
            lobbyBottomPanel.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
            lobbyPanel.add(lobbyBottomPanel, BorderLayout.SOUTH);
            makeGameButton = new JButton();
            makeGameButton.setContentAreaFilled(true);
            makeGameButton.setText("Make New Game");
            lobbyBottomPanel.add(makeGameButton, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
            joinPanel = new JPanel();
            joinPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
            joinPanel.setEnabled(true);
            joinPanel.setVisible(false);
            lobbyBottomPanel.add(joinPanel, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
            joinPanel.add(joinRequestComboBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            joinAcceptButton = new JButton();
            joinAcceptButton.setText("Accept");
            joinPanel.add(joinAcceptButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            final Spacer spacer1 = new Spacer();
            lobbyBottomPanel.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
            final Spacer spacer2 = new Spacer();
            lobbyBottomPanel.add(spacer2, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
            joinGameButton = new JButton();
            joinGameButton.setText("Join Game");
            lobbyBottomPanel.add(joinGameButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            spectateGameButton = new JButton();
            spectateGameButton.setText("Spectate Game");
            lobbyBottomPanel.add(spectateGameButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            lobbySubPanel = new JPanel();
            lobbySubPanel.setLayout(new GridBagLayout());
            lobbyPanel.add(lobbySubPanel, BorderLayout.CENTER);
            onlineSuperPanel = new JPanel();
            onlineSuperPanel.setLayout(new BorderLayout(0, 0));
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            lobbySubPanel.add(onlineSuperPanel, gbc);
            onlineScrollPane = new JScrollPane();
            onlineScrollPane.setHorizontalScrollBarPolicy(30);
            onlineScrollPane.setMinimumSize(new Dimension(0, 0));
            onlineScrollPane.setPreferredSize(new Dimension(0, 0));
            onlineScrollPane.setVerticalScrollBarPolicy(20);
            onlineSuperPanel.add(onlineScrollPane, BorderLayout.CENTER);
            onlineList.setAlignmentX(0.5f);
            onlineList.setForeground(new Color(-12828863));
            onlineList.setSelectionMode(0);
            onlineList.setVisibleRowCount(8);
            onlineScrollPane.setViewportView(onlineList);
            waitingSuperPanel = new JPanel();
            waitingSuperPanel.setLayout(new BorderLayout(0, 0));
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            lobbySubPanel.add(waitingSuperPanel, gbc);
            waitingScrollPane = new JScrollPane();
            waitingScrollPane.setHorizontalScrollBarPolicy(30);
            waitingScrollPane.setPreferredSize(new Dimension(14, 15));
            waitingSuperPanel.add(waitingScrollPane, BorderLayout.CENTER);
            waitingList.setForeground(new Color(-12828863));
            waitingScrollPane.setViewportView(waitingList);
            inGameSuperPanel = new JPanel();
            inGameSuperPanel.setLayout(new BorderLayout(0, 0));
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 2.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            lobbySubPanel.add(inGameSuperPanel, gbc);
            inGameScrollPane = new JScrollPane();
            inGameScrollPane.setHorizontalScrollBarPolicy(30);
            inGameScrollPane.setPreferredSize(new Dimension(14, 15));
            inGameSuperPanel.add(inGameScrollPane, BorderLayout.CENTER);
            inGameList.setForeground(new Color(-12828863));
            inGameScrollPane.setViewportView(inGameList);
            chatPanel = new JPanel();
            chatPanel.setLayout(new BorderLayout(0, 0));
            chatLobbySplit.setLeftComponent(chatPanel);
            messageField = new JTextField();
            messageField.setMinimumSize(new Dimension(30, 30));
            messageField.setPreferredSize(new Dimension(50, 30));
            chatPanel.add(messageField, BorderLayout.SOUTH);
            chatScrollPane = new JScrollPane();
            chatPanel.add(chatScrollPane, BorderLayout.CENTER);
            chatTextPane = new JTextPane();
            chatTextPane.setEditable(false);
            chatScrollPane.setViewportView(chatTextPane);
            final ButtonGroup buttonGroup;
            buttonGroup = new ButtonGroup();
            buttonGroup.add(twoByTwoView);
            buttonGroup.add(threeByThreeView);
            buttonGroup.add(oneByOneView);
        }

        /**
         * @noinspection ALL
         */
        public JComponent $$$getRootComponent$$$() {
            return basePanel;
        }

        /**
         * @noinspection ALL
         */
        private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
            if (currentFont == null) return null;
            String resultName;
            if (fontName == null) {
                resultName = currentFont.getName();
            } else {
                Font testFont = new Font(fontName, Font.PLAIN, 10);
                if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                    resultName = fontName;
                } else {
                    resultName = currentFont.getName();
                }
            }
            Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
            boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
            Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
            return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
        }

    }
}
