/**
 * Integer trigonometry in whole degrees, with values scaled by 1024. sin and cos fold any angle
 * into 0 to 90, read the sine or cosine table and multiply by a caller's scale. atan2 finds an
 * angle by searching the tangent table for a vector's slope. init builds the cosine and tangent
 * tables from the sine table, so it must run before cos or atan2; sin only needs the static sine
 * table.
 */
public final class Trig
{
	// Fixed-point sine values (scaled by 1024) for 0..90 degrees
	private static short[] sine;
	/**
	 * Filled by init as the sine table read backwards: cosine[i] = sine[90 - i].
	 */
	private static short[] cosine;
	/**
	 * Holds tan scaled by 1024 and never falls across 0 to 90, which the linear search in atan2
	 * depends on.
	 */
	private static int[] tangent;
	
	static {
        Trig.sine = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299,
                316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616,
                630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859,
                868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998,
                1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
        
	}
	
	public static void init()
    {
        Trig.cosine = new short[91];
        Trig.tangent = new int[91];
        for (int i = 0; i <= 90; ++i)
        {
            Trig.cosine[i] = Trig.sine[90 - i];
            // cosine[90] comes from sine[0], which is 0, so tangent[90] becomes Integer.MAX_VALUE
            // instead of dividing by zero.
            if (Trig.cosine[i] == 0)
            {
                Trig.tangent[i] = Integer.MAX_VALUE;
            }
            else
            {
                // Shifting by 10 keeps the 1024 scale; at i = 45 cosine equals sine, so the value
                // is exactly 1024, meaning 1.0.
                Trig.tangent[i] = (Trig.sine[i] << 10) / Trig.cosine[i];
            }
        }
    }
    
    // Returns the angle in degrees (0..359) of the vector (dx, dy)
    public static final int atan2(final int dx, final int dy)
    {
        if (dx != 0)
        {
            int angle = 0;
            // The slope |dy/dx| in the same scale. The search returns the first degree whose
            // tangent reaches it, so results round up to a whole degree. Example: dx -10, dy 10
            // gives 1024, found at 45, and the second-quadrant branch turns that into 135.
            final int abs = Math.abs((dy << 10) / dx);
            int i = 0;
            while (true)
            {
                angle = i;
                if (i > 90)
                {
                    angle = 0;
                    break;
                }
                if (Trig.tangent[i] >= abs)
                {
                    angle = i;
                    break;
                }
                ++i;
            }
            // Quadrant fix-up: dx < 0 with dy >= 0 gives 180 - angle, both negative add 180, and
            // dx > 0 with dy < 0 gives 360 - angle.
            if (dy < 0 || dx >= 0)
            {
                if (dy < 0 && dx < 0)
                {
                    angle += 180;
                }
                else if (dy < 0 && dx > 0)
                {
                    angle = 360 - angle;
                }
            }
            else
            {
                angle = 180 - angle;
            }
            return normalize(angle);
        }
        int angle;
        // A vertical vector gives 90 for positive dy and 270 otherwise, so the zero vector also
        // gives 270.
        if (dy > 0)
        {
            angle = 90;
        }
        else
        {
            angle = 270;
        }
        return angle;
    }
    
    private static int normalize(int angle)
    {
        // Adds or subtracts 360 at most once, so only inputs from -360 to 719 land in 0 to 359.
        if (angle >= 360)
        {
            angle -= 360;
        }
        if (angle < 0)
        {
            angle += 360;
        }
        return angle;
    }
    
    public static int cos(int angle, final int scale)
    {
        // Two passes bring -720 to 1079 into 0 to 359.
        angle = normalize(normalize(angle));
        if (angle >= 0 && angle < 90)
        {
            return Trig.cosine[angle] * scale >> 10;
        }
        if (angle >= 90 && angle < 180)
        {
            // Example: cos(120, 100) reads cosine[60] = sine[30] = 512, and -100 * 512 >> 10 =
            // -50. Negative products shift toward negative infinity, so small negative results
            // round down.
            return -scale * Trig.cosine[180 - angle] >> 10;
        }
        if (angle >= 180 && angle < 270)
        {
            return -scale * Trig.cosine[angle - 180] >> 10;
        }
        // This covers 270 to 359; at 270 it reads cosine[90], which is 0.
        return Trig.cosine[360 - angle] * scale >> 10;
    }
    
    public static int sin(int angle, final int scale)
    {
        angle = normalize(normalize(angle));
        if (angle >= 0 && angle < 90)
        {
            return Trig.sine[angle] * scale >> 10;
        }
        if (angle >= 90 && angle < 180)
        {
            return Trig.sine[180 - angle] * scale >> 10;
        }
        if (angle >= 180 && angle < 270)
        {
            // Angles from 180 to 359 mirror the first-quadrant sine and negate it before the
            // shift.
            return -scale * Trig.sine[angle - 180] >> 10;
        }
        return -scale * Trig.sine[360 - angle] >> 10;
    }
}
