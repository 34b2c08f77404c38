/*
 * Sends one SMS through the Wireless Messaging API and, once the send call returns, applies the
 * in-game reward picked by a purchase code. The task holds the address, body and code given at
 * construction. run opens a message connection, builds a text message, sends it, then switches on
 * the code to change static state in GameCanvas, Player and LoadingRenderer, usually ending with a
 * save. Codes 1 to 18 change counters or slot arrays, code 0 only sets a purchase state, and any
 * exception in the try block sends control to a failure branch instead.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Each instance is a single purchase attempt. run takes no arguments, so everything it needs is
 * fixed by the constructor.
 */
final class PurchaseSmsTask implements Runnable {
    /**
     * address: The SMS connection address, also used as the message destination.
     */
    private final String address;
    /**
     * messageText: The SMS body.
     */
    private final String messageText;
    /**
     * purchaseCode: Pack/item id used after the SMS request is sent.
     */
    private final int purchaseCode;

    /**
     * Stores the three values as given; none is checked here.
     */
    PurchaseSmsTask(String address, String messageText, int purchaseCode) {
        this.address = address;
        this.messageText = messageText;
        this.purchaseCode = purchaseCode;
    }

    /**
     * Everything, including the reward step, sits in one try block. The reward is applied only if
     * open, newMessage and send all return normally, and any exception from them or from the
     * reward code reaches the catch.
     */
    public final void run() {
        try {
            /**
             * connection: Opens the WMA message connection used to send the payment SMS.
             */
            MessageConnection connection = (MessageConnection) Connector.open(address);
            /**
             * sms: Creates the outbound text message.
             */
            TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            ((Message) sms).setAddress(address);
            // The same address string serves both to open the connection and as the message
            // destination set just above.
            sms.setPayloadText(messageText);
            connection.send(sms);
            // resetCombo runs for every code, before the switch, once the send has returned.
            GameCanvas.resetCombo();
            // Codes 1 to 6 add to row 0 of gridRows along with a donation grant, 7 to 11 fill the
            // next equipment slot, and 12 to 18 add to rows 1 and 2. For example, code 3 calls
            // grantDonation(3, 0) and adds 30 to gridRows[0][2]; codes 1 to 3 pass 3 to
            // grantDonation and 4 to 6 pass 4.
            switch (purchaseCode) {
                // Code 0 sets purchaseState to 5 and returns without saving; the catch sets 6 for
                // the same code.
                case 0:
                    LoadingRenderer.purchaseState = 5;
                    return;
                case 1:
                    GameCanvas.grantDonation(3, 0);
                    GameCanvas.gridRows[0][0] += 50;
                    // saveRequested is set true right before each saveGame call in this switch.
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 2:
                    GameCanvas.grantDonation(3, 0);
                    GameCanvas.gridRows[0][1] += 50;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 3:
                    GameCanvas.grantDonation(3, 0);
                    GameCanvas.gridRows[0][2] += 30;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 4:
                    GameCanvas.grantDonation(4, 0);
                    GameCanvas.gridRows[0][3] += 50;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 5:
                    GameCanvas.grantDonation(4, 0);
                    GameCanvas.gridRows[0][4] += 50;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 6:
                    GameCanvas.grantDonation(4, 0);
                    GameCanvas.gridRows[0][5] += 30;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                // Codes 7 to 11 write an item id, a name and a count into equippedIds, weaponNames
                // and itemCounts at the same activeSlot index. They set the two Player flags so at
                // most one is true, then call reload after saving.
                case 7:
                    Player.currentItemId = 4;
                    Player.blowgunEquipped = true;
                    Player.snakeEquipped = false;
                    GameCanvas.equippedIds[GameCanvas.activeSlot] = Player.currentItemId;
                    GameCanvas.weaponNames[GameCanvas.activeSlot] = "Fukiya";
                    GameCanvas.itemCounts[GameCanvas.activeSlot] = 5;
                    // The slot index moves on only after all three arrays are written. With
                    // activeSlot at 2, this fills index 2 and leaves it at 3 for the next
                    // purchase.
                    GameCanvas.activeSlot++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    LoadingRenderer.reload();
                    return;
                case 8:
                    Player.currentItemId = 5;
                    Player.snakeEquipped = true;
                    Player.blowgunEquipped = false;
                    GameCanvas.equippedIds[GameCanvas.activeSlot] = Player.currentItemId;
                    GameCanvas.weaponNames[GameCanvas.activeSlot] = "Hebi";
                    GameCanvas.itemCounts[GameCanvas.activeSlot] = 6;
                    GameCanvas.activeSlot++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    LoadingRenderer.reload();
                    return;
                case 9:
                    Player.currentItemId = 1;
                    Player.blowgunEquipped = false;
                    Player.snakeEquipped = false;
                    GameCanvas.equippedIds[GameCanvas.activeSlot] = Player.currentItemId;
                    GameCanvas.weaponNames[GameCanvas.activeSlot] = "Lôi thiên kiếm";
                    GameCanvas.itemCounts[GameCanvas.activeSlot] = 2;
                    GameCanvas.activeSlot++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    LoadingRenderer.reload();
                    return;
                case 10:
                    Player.currentItemId = 2;
                    Player.blowgunEquipped = false;
                    Player.snakeEquipped = false;
                    GameCanvas.equippedIds[GameCanvas.activeSlot] = Player.currentItemId;
                    GameCanvas.weaponNames[GameCanvas.activeSlot] = "Hàn băng kiếm";
                    GameCanvas.itemCounts[GameCanvas.activeSlot] = 3;
                    GameCanvas.activeSlot++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    LoadingRenderer.reload();
                    return;
                case 11:
                    Player.currentItemId = 3;
                    Player.blowgunEquipped = false;
                    Player.snakeEquipped = false;
                    GameCanvas.equippedIds[GameCanvas.activeSlot] = Player.currentItemId;
                    GameCanvas.weaponNames[GameCanvas.activeSlot] = "Hỏa long kiếm";
                    GameCanvas.itemCounts[GameCanvas.activeSlot] = 4;
                    GameCanvas.activeSlot++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    LoadingRenderer.reload();
                    return;
                // Codes 12, 13, 15, 17 and 18 add 1 to their cell, 14 adds 5 and 16 adds 2. None
                // of these call grantDonation.
                case 12:
                    GameCanvas.gridRows[1][0]++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 13:
                    GameCanvas.gridRows[1][1]++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 14:
                    GameCanvas.gridRows[1][2] += 5;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 15:
                    GameCanvas.gridRows[1][3]++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 16:
                    GameCanvas.gridRows[1][4] += 2;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 17:
                    GameCanvas.gridRows[2][0]++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                case 18:
                    GameCanvas.gridRows[2][1]++;
                    GameCanvas.saveRequested = true;
                    GameCanvas.saveGame();
                    return;
                // Codes outside 0 to 18 do nothing after the send beyond resetCombo, then return.
                default:
                    break;
            }
            return;
        } catch (Exception e) {
            // Failure handling is chosen by the same code; nothing is granted or saved here.
            switch (purchaseCode) {
                case 0:
                    LoadingRenderer.purchaseState = 6;
                    return;
                default:
                    // Any code other than 0 that is below 12, negatives included, picks dialog 7.
                    // Codes of 12 and above, including values past 18, pick dialog 9.
                    if (purchaseCode < 12) {
                        GameCanvas.showDialog(7);
                    } else {
                        GameCanvas.showDialog(9);
                    }
                    // The same fixed message text is shown for every nonzero code, after the
                    // dialog is chosen.
                    GameCanvas.showMessage("Không thể mua. Xin hãy thử lại sau.");
                    GameCanvas.dialogY = GameCanvas.centerY2;
                    // For every nonzero code, dialogY is set from centerY2 and gameState is set to
                    // 7 before returning.
                    GameCanvas.gameState = 7;
                    return;
            }
        }
    }
}
