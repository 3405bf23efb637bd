/*
 * Steps a damped swing kept in a float array and updated in place. Index 0 is the angle in
 * degrees, 1 is the step from 3·sin(angle), 2 is the velocity, which the step is added to and 4
 * then scales, and the new angle is returned.
 */
package sharp.jp.android.sakura_moment;

public class furiko_animation {
	public  float furiko(float FURIKO[]) {
		FURIKO[1] = (float) (FURIKO[3] * Math.sin(FURIKO[0] * Math.PI / 180));
		FURIKO[2] += FURIKO[1];
		FURIKO[2] *= FURIKO[4];
		FURIKO[0] += FURIKO[2];
		return FURIKO[0];
	}
	public  float furiko(float FURIKO[][], int num) {
		FURIKO[num][1] = (float) (FURIKO[num][3] * Math.sin(FURIKO[num][0] * Math.PI / 180));
		FURIKO[num][2] += FURIKO[num][1];
		FURIKO[num][2] *= FURIKO[num][4];
		FURIKO[num][0] += FURIKO[num][2];
		return FURIKO[num][0];
	}
	public  float furikoCurve(float FURIKO[], int num) {
		FURIKO[1] = (float) (FURIKO[3] * Math.sin(FURIKO[0] * Math.PI / 180));
		FURIKO[2] += FURIKO[1];
		FURIKO[2] *= FURIKO[4];
		FURIKO[0] += FURIKO[2];
		return FURIKO[0];
	}
	
	/**
	 * While the velocity magnitude stays below Max, pushes it further in its current direction by
	 * speed; zero counts as positive. Example: -2 with speed 0.5 becomes -2.5.
	 */
	public void touchFurikoAnim(float last [], float Max, float speed) {
		if (last[2] < Max && last[2] > Max  * -1) {
        	if (last[2] < 0) {
        		last[2] -= speed;
        	}else{
        		last[2] += speed;
        	}
        	
        }

	}
	

}
