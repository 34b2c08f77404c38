public final class ProgressFlags {
    // The story counter: how many of the eight victories are won
    public static int level;
    // The divine book is back (the fish is defeated)
    public static boolean firstGoalReached;
    // The phoenix's feather (the map 7 event is over)
    public static boolean secondGoalReached;

    public static void update() {
        boolean[] won = { BossController.type0Defeated, BossController.type1Defeated, BossController.type3Defeated,
                BossController.type4Defeated, MobManager.ended, BossController.introDone, GameCanvas.eventFlags[7],
                BossController.stage17Done };
        level = 0;
        for (int i = 0; i < won.length; i++) {
            if (won[i]) {
                level++;
            }
        }
        firstGoalReached = BossController.type4Defeated;
        secondGoalReached = GameCanvas.eventFlags[7];
    }
}
