/*
 * Decides whether a recorded slider drag looks like a human gesture by running seven independent
 * checks over its track points. The checks cover the time span, spread of time gaps, start and end
 * positions, smoothness, vertical spread and speed spread. Only if all seven pass is the drag
 * accepted. Spreads are measured by `stdDev` against fixed thresholds. `main` builds a synthetic
 * track and runs `validate` on it, printing each point and the result.
 */
package com.mirario.institute.cas.site.captcha.slide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>滑动移动</b>验证
 * <p>
 * 综合检查时间戳、时间间隔的离散度、起点及终点位置、轨迹平滑度、轨迹弧度以及速度的离散度，
 * 全部满足才认为是人为操作。
 */
public class SildeValidator {
	
	private static final Logger log = LoggerFactory.getLogger(SildeValidator.class);

	/**
	 * The simulated track has `SLIDE_LENGTH` points with x from 1 upward, y jittering around 15, a
	 * random sleep of 0–7 ms between points, and start position (0,0).
	 */
	public static void main(String[] args) {
		Random r = new Random();
		
		SlideInfo slideInfo = new SlideInfo();
		
		//模拟起始坐标
		int initPositionX = 0;
		int initPositionY = 0;
		
		SlideTrackInfo slideTrackInfo =  new SlideTrackInfo();
		
		int prevPointY = 15;
		
		List<SlideTrackInfo.TrackPoint> trackPoints = new ArrayList<SlideTrackInfo.TrackPoint>();
		
		for(int i = 0; i < SlideCaptchaController.SLIDE_LENGTH; i++) {
			
			int pointX = 0;
			int pointY = 0;
			long pointTimestampMills = 0;
			
			//模拟移动坐标
			pointX = i + 1;

			// `r.nextInt(3)` is 0–2 and `Math.pow(-1, i)` alternates +1 and -1, so y steps up by
			// up to 2 on even i and down by up to 2 on odd i.
			pointY = prevPointY + r.nextInt(3) * (int)Math.pow(-1, i);

			prevPointY = pointY;
			
			//模拟时间戳
			pointTimestampMills = System.currentTimeMillis();
			
			SlideTrackInfo.TrackPoint trackPoint = new SlideTrackInfo.TrackPoint();
			trackPoint.setPointX(pointX);
			trackPoint.setPointY(pointY);
			trackPoint.setPointTimestampMills(pointTimestampMills);
			
			System.out.println(trackPoint);
			
			trackPoints.add(trackPoint);

			//随机延迟
			try {
				Thread.sleep(r.nextInt(8));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		slideTrackInfo.setTrackPoints(trackPoints);
		
		boolean valid = validate(slideInfo, initPositionX, initPositionY, slideTrackInfo);
		
		System.out.println(valid);
	}
	
	/**
	 * The track must hold at least one point, because the first and last points are read without a
	 * check. `SlideCaptchaController` filters out empty tracks before calling.
	 */
	public static boolean validate(SlideInfo slideInfo
			, int initPositionX, int initPositionY, SlideTrackInfo slideTrackInfo) {

		boolean verifyResult = false;
		boolean verifyResultOfTimestamp = false;
		
		// 检查时间戳
		long timestamp_now = System.currentTimeMillis();
		
		//获取第一个轨迹点
		SlideTrackInfo.TrackPoint trackPoint_first = slideTrackInfo.getTrackPoints().get(0);
		//获取最后一个轨迹点
		SlideTrackInfo.TrackPoint trackPoint_last = slideTrackInfo.getTrackPoints().get(slideTrackInfo.getTrackPoints().size() - 1);
		
		verifyResultOfTimestamp = false;
		long timestamp_begin = trackPoint_first.getPointTimestampMills();
		long timestamp_end = trackPoint_last.getPointTimestampMills();

		// The drag must last more than 500 ms, and both ends must lie within 30 s of the server
		// clock in either direction. For example, begin = now-2000 and end = now-100 pass, since
		// 1900 > 500.
		if(timestamp_end - timestamp_begin > 500 
				&& (Math.abs(timestamp_now - timestamp_begin) <= 1000 * 30)
				&& (Math.abs(timestamp_now - timestamp_end) <= 1000 * 30)) {
			verifyResultOfTimestamp = true;
		} else {
			verifyResultOfTimestamp = false;
		}
		
		// 时间戳大概率不规律（人手），机器时间戳可能规律（分布离散度小）
		List<Double> pointTs = new ArrayList<Double>();
		// A track of n points yields n-1 gaps between consecutive timestamps.
		for(int i = 1; i < slideTrackInfo.getTrackPoints().size(); i++) {
			SlideTrackInfo.TrackPoint trackPoint_0 = slideTrackInfo.getTrackPoints().get(i - 1);
			SlideTrackInfo.TrackPoint trackPoint_1 = slideTrackInfo.getTrackPoints().get(i);
			
			pointTs.add(Math.abs(trackPoint_0.getPointTimestampMills() - trackPoint_1.getPointTimestampMills()) * 1d);
		}
		//时间戳之差的离散度，若小于0.5，则可能为机器
		boolean verifyResultOfTimestampCurved = stdDev(pointTs, 0.5f);
		
		// 起点应在滑块范围内
		boolean verifyResultOfStart = false;
		// Bounds are strict, so a first point exactly on the block's left or top edge fails. With
		// init (0,0), x = 1 passes if the block is wider than 1.
		if(trackPoint_first.getPointX() > initPositionX
				&& trackPoint_first.getPointX() < initPositionX + slideInfo.getBlockWidth()
				&& trackPoint_first.getPointY() > initPositionY
				&& trackPoint_first.getPointY() < initPositionY + slideInfo.getBlockHeight()) {
			verifyResultOfStart = true;
		} else {
			verifyResultOfStart = false;
		}

		// 终点应在滑动条末端的左右范围内
		boolean verifyResultOfStop = false;
		// The end x must fall strictly between barWidth-blockWidth and barWidth+blockWidth. Its y
		// must lie in the same vertical band as the start.
		if(trackPoint_last.getPointX() > slideInfo.getBarWidth() - slideInfo.getBlockWidth()
				&& trackPoint_last.getPointX() < slideInfo.getBarWidth() + slideInfo.getBlockWidth()
				&& trackPoint_last.getPointY() > initPositionY
				&& trackPoint_last.getPointY() < initPositionY + slideInfo.getBlockHeight()) {
			verifyResultOfStop = true;
		} else {
			verifyResultOfStop = false;
		}
		
		// 验证轨迹是否平滑：每隔一个点比较，坐标差距不超过3，时间差在按滑动宽度换算的范围内
		boolean verifyResultOfSmooth = false;
		// Pairs two points apart are compared, stepping by 2, so (0,2), (2,4) and so on are
		// checked. The first failing pair ends the loop with false, and a track of fewer than
		// three points leaves the result false. For example, a bar width of 300 under integral
		// division gives a gap window of 1 to 16 ms.
		for(int i = 2; i < slideTrackInfo.getTrackPoints().size(); ) {
			SlideTrackInfo.TrackPoint trackPoint_0 = slideTrackInfo.getTrackPoints().get(i - 2);
			SlideTrackInfo.TrackPoint trackPoint_2 = slideTrackInfo.getTrackPoints().get(i);
			if(Math.abs(trackPoint_0.getPointX() - trackPoint_2.getPointX()) <= 3
					&& Math.abs(trackPoint_0.getPointY() - trackPoint_2.getPointY()) <= 3
					&& Math.abs(trackPoint_0.getPointTimestampMills() - trackPoint_2.getPointTimestampMills()) >= (500 / slideInfo.getBarWidth())
					&& Math.abs(trackPoint_0.getPointTimestampMills() - trackPoint_2.getPointTimestampMills()) <= (5000 / slideInfo.getBarWidth())) {
				i += 2;
				verifyResultOfSmooth = true;
			} else {
				// On failure, prints the lower bound, the upper bound and the actual gap.
				System.out.println(500 / slideInfo.getBarWidth());
				System.out.println(5000 / slideInfo.getBarWidth());
				System.out.println(Math.abs(trackPoint_0.getPointTimestampMills() - trackPoint_2.getPointTimestampMills()));
				verifyResultOfSmooth = false;
				break;
			}
		}
		
		// 轨迹的弧度：y 坐标不应是一条直线
		List<Double> pointYs = new ArrayList<Double>();
		for(SlideTrackInfo.TrackPoint trackPoint : slideTrackInfo.getTrackPoints()) {
			pointYs.add(trackPoint.getPointY() * 1d);
		}
		//y轨迹的离散度，若过小，则点为一条直线
		boolean verifyResultOfCurved = stdDev(pointYs, 1f);
		
		// 每10个点计算一次速度，速度变化过小（近似匀速）则可能为机器模拟
		List<Double> speeds = new ArrayList<Double>();
		// A speed in x per millisecond is taken over each run of 10 points. A track with fewer
		// than 11 points gives an empty list, which `stdDev` turns into NaN, so the speed check
		// fails.
		for(int i = 10; i < slideTrackInfo.getTrackPoints().size(); i += 10) {
			SlideTrackInfo.TrackPoint trackPoint_0 = slideTrackInfo.getTrackPoints().get(i-10);
			SlideTrackInfo.TrackPoint trackPoint_10 = slideTrackInfo.getTrackPoints().get(i);

			Double speed = ((trackPoint_10.getPointX() - trackPoint_0.getPointX())*1d)/(trackPoint_10.getPointTimestampMills() - trackPoint_0.getPointTimestampMills());
			speeds.add(speed);
		}
		//速度的离散度，若过小，则速度几乎为一个固定值
		boolean verifyResultOfSpeed = stdDev(speeds, 1f);
		
		log.debug("verifyResultOfTimestamp = {}", verifyResultOfTimestamp);
		log.debug("verifyResultOfTimestampCurved = {}", verifyResultOfTimestampCurved);
		log.debug("verifyResultOfStart = {}", verifyResultOfStart);
		log.debug("verifyResultOfStop = {}", verifyResultOfStop);
		log.debug("verifyResultOfSmooth = {}", verifyResultOfSmooth);
		log.debug("verifyResultOfCurved = {}", verifyResultOfCurved);
		log.debug("verifyResultOfSpeed = {}", verifyResultOfSpeed);
		
		System.out.println("verifyResultOfTimestamp = " + verifyResultOfTimestamp);
		System.out.println("verifyResultOfTimestampCurved = " + verifyResultOfTimestampCurved);
		System.out.println("    verifyResultOfStart = " + verifyResultOfStart);
		System.out.println("     verifyResultOfStop = " + verifyResultOfStop);
		System.out.println("   verifyResultOfSmooth = " + verifyResultOfSmooth);
		System.out.println("   verifyResultOfCurved = " + verifyResultOfCurved);
		System.out.println("    verifyResultOfSpeed = " + verifyResultOfSpeed);
		
		// The drag is accepted only if all seven checks pass.
		verifyResult = verifyResultOfTimestamp
				&& verifyResultOfTimestampCurved
				&& verifyResultOfStart
				&& verifyResultOfStop
				&& verifyResultOfSmooth
				&& verifyResultOfCurved
				&& verifyResultOfSpeed;

		return verifyResult;
	}
	
	// 计算离散度（平方差的均值，和按整数累加的平均值比较），不小于阈值时返回 true
	private static boolean stdDev(List<Double> nums, double stdD) {
		// `sumI += n` narrows to int at every step, dropping fractions. For speeds 0.4 and 0.4 the
		// sum stays 0, the mean is 0 and the result is 0.16.
		int sumI = 0;
		for (Double n : nums) {
			sumI += n;
		}
		double avg = sumI * 1.0 / nums.size();
		double sum = 0;
		for (Double n : nums) {
			sum += Math.pow(n - avg, 2);
		}
		// This is the variance, not its square root, and it is what gets compared with the
		// threshold. An empty list makes both divisions 0/0, giving NaN, and `NaN >= stdD` is
		// false.
		double stddev = sum / nums.size();
		System.out.println(stddev);
		return stddev >= stdD;
	}
}
