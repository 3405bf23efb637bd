package sharp.jp.android.sakura_moment;

import java.util.Random;

/**
 * 花クラス
 */
public class Flower {
	// 花のフレームの状態
	/* 0:なし アルファ値0でインクリメントされ1で花が咲く */
	public float flowAlpfa;
	/* 0:なし アルファ増加 */
	public float flowAlpfaSp;
	/* 0:なし カーブ */
	public int flowScaleXOddsDegAddition = 0;
	/**
	 * Always holds five entries, all set to zero by the constructor.
	 */
	public float[] flowCurve = new float[5];
	/* 1:あり X座標 */
	public float flowX = 0;
	/* 1:あり Y座標 */
	public float flowY = 0;
	/* 1:あり X軸速度 */
	public float flowXSp = 0;
	/* 1:あり Y軸速度 */
	public float flowYSp = 0;
	/* 1:あり 移動方向 */
	public float flowDirection = 0;
	/* 0:なし 花開始X座標 */
	public float flowStartX = 0;
	/* 0:なし  花開始Y座標*/
	public float flowStartY = 0;
	/* 0:なし 拡大数値*/
	public float flowScale = 0;
	/* 0:なし 拡大速度*/
	public float flowScaleSp = 0;
	/* 0:なし 天気の花の回転数値*/
	public float flowScaleXOdds = 1;
	/* 0:なし */
	public float flowScaleXOddsDeg;
	/* 0:なし 天気の花の回転数値*/
	public float flowRotate;
	/* 0:なし 天気の花の回転速度*/
	public float flowRotateSp;

	/**
	 * 花クラス内のステータスタイミング指定
	 */
	public Flower() {
		/* ランダムオブジェクト生成 */
		Random rand = new Random();

		/* ランダム設定 */
		flowScaleXOddsDeg = rand.nextInt(360);
		// Gives 5 to 9 inclusive, since nextInt(5) returns 0 to 4. The start angle above is 0 to
		// 359.
		flowScaleXOddsDegAddition = rand.nextInt(5) + 5;
		for (int i = 0; i < 5; i++) {
			flowCurve[i] = 0;
		}
		// Every flower starts unrotated and with no rotation speed.
		flowRotate = 0;
		flowRotateSp = 0;
	}


}
