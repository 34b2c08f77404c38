public final class Quest {
    // Set when a quest moves on (the snow dog is tamed); the game saves and the dog follows
    public static boolean updated;
}
