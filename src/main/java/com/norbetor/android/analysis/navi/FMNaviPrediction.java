/*
 * Turns a route polyline into navigation guidance. startPrediction waits on a background thread
 * until the route line has a native handle, then posts to a Handler. The Handler splits the first
 * FMSegment's points into point-to-point segments, merges nearly collinear neighbours into
 * combined segments, and fires the prepare and start callbacks. jitPrediction then snaps each
 * position to the nearest combined segment and reports the turn angle to the next one and the
 * distance left. staticPrediction walks all combined segments once to build text instructions.
 * Both read combinedSegments, which stopPrediction clears, so results stay empty until preparation
 * runs again.
 */
package com.norbetor.android.analysis.navi;

import android.os.Handler;
import android.os.Message;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.utils.FMLog;
import com.norbetor.android.utils.FMMath;

import java.util.ArrayList;

/**
 * 导航预测,提供导航过程中的实时分析预测，以及导航线路的静态分析
 */
public class FMNaviPrediction {
	/**
	 * 预测时，判断交汇处转向的转角阈值，单位：度
	 */
	private static float turnAngle = 45;
	
	/**
	 * 预测时，合并线路的判断阈值，单位：度
	 */
	private static float mergeAngle = 15;
	
	/**
	 * 分析时，判断点在线路上的阈值，单位：米
	 */
	private static float pointTolerance = 5;
	
	/**
	 * Polyline whose first FMSegment supplies the route points. startPrediction refuses to run
	 * while it is null, and release sets it to null.
	 */
	private FMLineMarker routeLine;
	/**
	 * Set by startPrediction before preparation finishes, so jitPrediction can run against an
	 * empty combinedSegments list and find no segment. Cleared by stopPrediction.
	 */
	private boolean predicting = false;
	
	private OnFMPredictionListener predictionListener = null;
	/**
	 * Notified after segments are built and combined, and before predictionListener.start.
	 */
	private OnFMPrepareNaviResourcesListener prepareListener = null;
	
	/**
	 * 每一条线段
	 */
	ArrayList<Segment> segments = new ArrayList<FMNaviPrediction.Segment>();
	/**
	 * 合并后的线段
	 */
	ArrayList<CombinedSegment> combinedSegments = new ArrayList<FMNaviPrediction.CombinedSegment>();
	
	/**
	 * 当前所在线段下标
	 */
	int currentSegmentIndex = 0;
	
	/**
	 * 上一时刻的所在线段下标
	 */
	int passedSegmentIndex = 0;
	
	/**
	 * Every staticPrediction call reuses this list: it is cleared at the start and the same object
	 * goes to staticPredictionResults, so a listener that keeps it sees it change on the next
	 * call.
	 */
	private ArrayList<String> instructions = new ArrayList<String>();
	
	/**
	 * 设置预测导航资源对象
	 * @param naviPredictionResources 导航资源对象
	 */
	public void setNaviPredictionResources(FMLineMarker naviPredictionResources){
		// Only stored here; segments are built from it later, when startPrediction's handler runs,
		// so a new line set after preparation takes effect only after startPrediction is called
		// again.
		this.routeLine = naviPredictionResources;
	}
	
	/**
	 * 设置预测结果监听器
	 * @param predictionListener OnFMPredictionListener对象
	 */
	public void setOnFMPredictionListener(OnFMPredictionListener predictionListener){
		this.predictionListener = predictionListener;
	}
	
	/**
	 * 获取转向点结果监听器
	 * @return OnFMPredictionListener对象
	 */
	public OnFMPredictionListener getOnFMPredictionListener(){
		return predictionListener ;
	}
	
	/**
	 * 设置导航资源加载监听器
	 * @param listener OnFMPrepareNaviResourcesListener
	 */
	public void setOnFMPrepareNaviResourcesListener(OnFMPrepareNaviResourcesListener listener){
		this.prepareListener = listener;
	}
	
	/**
	 * 获取预测资源监听器
	 * @return OnFMPrepareNaviResourcesListener
	 */
	public OnFMPrepareNaviResourcesListener getOnFMPrepareNaviResourcesListener(){
		return this.prepareListener;
	}
	
	/**
	 * 开启预测，开启成功则会调用{@link OnFMPredictionListener#start()}方法<br>
	 * 只需要在一开始调用，切换定位源不需要调用<br>
	 * 目前预测仅支持1个楼层<br>
	 * 目前预测仅支持平面图<br>
	 */
	public void startPrediction(){
		// Without a route line nothing starts and no callback fires.
		if(routeLine == null){
			FMLog.le("FMNaviPrediction", "error: no navi resources!");
			return;
		}
		predicting = true;
		// The wait for getHandle() to become non-zero runs off the calling thread; only the empty
		// message goes back to the handler, which does the actual building.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 等待线路资源就绪
				while(routeLine.getHandle() == 0);
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}
	
	/**
	 * 结束预测，则会调用{@link OnFMPredictionListener#stop()}方法<br>
	 */
	public void stopPrediction(){
		// Clears the flag first so later jitPrediction calls do nothing, then notifies, then drops
		// the combined segments; the route line is kept, so startPrediction can rebuild them.
		predicting = false;
		if(predictionListener != null)
			predictionListener.stop();
		
		combinedSegments.clear();
	}
	
	/**
	 * 获取预测的状态
	 * @return boolean类型的状态值
	 */
	public boolean isPrediction(){
		return predicting;
	}
	
	/**
	 * 释放
	 */
	public void release(){
		// Only references are dropped here; afterwards startPrediction logs an error and returns,
		// and the prepare listener is left in place.
		if(routeLine != null)
			routeLine = null;
		if(predictionListener != null)
			predictionListener = null;
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructed this object and handleMessage runs there. Every message, whatever its what,
	 * rebuilds segments and then combined segments in that order, because combineSegments reads
	 * the segments list.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			buildSegments();
			combineSegments();
			if(prepareListener != null)
				prepareListener.completed();
			
			if(predictionListener != null)
				predictionListener.start();
		}
	};
	
	/**
	 * 实时预测，计算结果通过{@link OnFMPredictionListener#prediction(int, int, int, int)}
	 * 的 turnAngle 和 distance 等参数返回
	 * @param groupId 预测的楼层id，该值对应的已判断出的楼层范围。目前只支持单楼层预测
	 * @param position 当前位置点
	 */
	public void jitPrediction(int groupId,FMMapCoord position){
		if(predicting){
			FMMapCoord coord = new FMMapCoord();
			// coord receives the foot point on the chosen combined segment; the index is -1 when
			// none is found, as with an empty list.
			currentSegmentIndex = findNearestSegment(position, coord);
			
			if(currentSegmentIndex != -1){
				FMLog.e("FMNaviPrediction", "segment: " + currentSegmentIndex);
				
				CombinedSegment segment = combinedSegments.get(currentSegmentIndex);
				float segments_lengths = segment.length;
				FMLog.e("FMNaviPrediction", "segment len: " + segments_lengths);
				
				// Distance from the combined segment's start to the foot point. Subtracting it
				// from the segment length gives what is left to the next turn, e.g. a combined
				// segment of length 20 with the foot 8 from its start leaves 12.
				float join_start_len = (float) FMMapCoord.length(segment.start, coord) ;
				FMLog.e("FMNaviPrediction", "join_start_len len: " + join_start_len);
				
				float residSegmentLen = segments_lengths - join_start_len;
				
				if(predictionListener != null){
					int size = combinedSegments.size();
					// last_line is the same combined segment as segment; on the final combined
					// segment the angle stays 0 because there is no next turn.
					CombinedSegment last_line = combinedSegments.get(currentSegmentIndex);

					float angle = 0;

						if(currentSegmentIndex != size - 1){// 预测点不在最后一条线段上
							// The angle is acos of the dot product of this segment's and the next
							// segment's direction vectors, in degrees; the sign of their cross
							// product then marks the side, negative for right and positive for
							// left.
							FMMapCoord line1_v = FMMapCoord.subtract(last_line.end, last_line.start);// 向量
							CombinedSegment next_line = combinedSegments.get(currentSegmentIndex + 1);
							
							FMMapCoord line2_v = FMMapCoord.subtract(next_line.end, next_line.start);// 向量
							angle = (float) FMMath.radToDegree(Math.acos(FMMapCoord.dot(line1_v, line2_v)));
							if(angle < 0){
								angle += 180;
							}
							
							// 确定方向
							double dir = FMMapCoord.cross(line1_v, line2_v);
							if(dir < 0){
								angle = -angle; // -: 右		+: 左
							}
						}
						// All three values are truncated to int, so a remaining 12.7 is reported
						// as 12.
						predictionListener.prediction(groupId, (int)angle, (int)residSegmentLen, (int) segments_lengths);
				}
				
				passedSegmentIndex = currentSegmentIndex;
			}
		}
	}
	
	/**
	 * 静态预测，分析线路上可能的转向情况，并保存在{@link ArrayList}的对象中回调返回
	 * @param groupId 预测的楼层id，该值对应的已判断出的楼层范围。目前只支持单楼层预测
	 */
	public void staticPrediction(int groupId){
		instructions.clear();
		int size = combinedSegments.size();
		// Each adjacent pair of combined segments yields one instruction, naming the turn onto the
		// next segment with the rounded-up length of the current one; n combined segments give n-1
		// turn lines plus the arrival line.
		for (int i = 0; i < size - 1; i++) {
			CombinedSegment cs_last = combinedSegments.get(i);
			CombinedSegment cs_next = combinedSegments.get(i + 1);
			FMMapCoord v_last = FMMapCoord.subtract(cs_last.end, cs_last.start);
			FMMapCoord v_next = FMMapCoord.subtract(cs_next.end, cs_next.start);
			// Rounded up, so a length of 12.3 becomes 13.
			int nextlen = (int) Math.ceil(cs_last.length); // 去下一个拐点的距离
			
			float angle = (float) FMMath.radToDegree(Math.acos(FMMapCoord.dot(v_last, v_next)));
			FMLog.i("TAG", "angle: " + angle + "度");
			if(angle < 0){
				angle += 180;
			}
			// Side and angle pick the wording: with turnAngle at 45, up to 45 degrees is
			// front-side, above 45 up to 135 is the side, above 135 is rear-side; e.g. 100 degrees
			// with a negative cross product gives the right-side phrase.
			double dir = FMMapCoord.cross(v_last, v_next);
			FMLog.w("FMNaviPrediction", "n-->" + dir);
			if(dir < 0){
				// 右拐弯
				if(angle <= turnAngle){
					instructions.add(String.format("%s%d%s", "右前方直行", nextlen, "米；"));
				}else if(angle > turnAngle && angle <= 90 + turnAngle){
					instructions.add(String.format("%s%d%s", "右方直行", nextlen, "米；"));
				}else if(angle > 90 + turnAngle){
					instructions.add(String.format("%s%d%s", "右后方直行", nextlen, "米；"));
				}
			}else{
				// 左拐弯
				if(angle <= turnAngle){
					instructions.add(String.format("%s%d%s", "左前方直行", nextlen, "米；"));
				}else if(angle > turnAngle && angle <= 90 + turnAngle){
					instructions.add(String.format("%s%d%s", "左方直行", nextlen, "米；"));
				}else if(angle > 90 + turnAngle){
					instructions.add(String.format("%s%d%s", "左后方直行", nextlen, "米；"));
				}
			}
		}
		// The last combined segment's length is the distance to the destination. With none (not
		// prepared yet, or stopped) the listener gets no instructions.
		if (size > 0) {
			instructions.add(String.format("%s%d%s", "前方直行", (int)Math.ceil(combinedSegments.get(size - 1).length), "米，到达目的地。"));
		}
		
		// The callback fires even when the list is empty.
		if(predictionListener != null){
			predictionListener.staticPredictionResults(instructions);
		}
	}

	/**
	 * 合并线段
	 */
	private ArrayList<CombinedSegment> combineSegments(){
		combinedSegments.clear();
		// length starts at 0 and only accumulates, so a combined segment's length is the sum of
		// its parts, not the straight distance from its start to its end.
		CombinedSegment current = new CombinedSegment();// currrent combined line
		int size = segments.size();
		// With exactly one segment it becomes the single combined segment; with none (a one-point
		// line) there are no combined segments.
		if(size == 1){
			Segment s = segments.get(0);
			current.start = s.start;
			current.end = s.end;
			current.length += s.getLength();
			combinedSegments.add(current);
		}else if(size > 1){
			Segment prevLine = segments.get(0);
			current.start = prevLine.start;
			current.end = prevLine.end;
			current.length += prevLine.getLength();
			
			// When the angle between a pair's directions is at most mergeAngle, the second segment
			// extends the current combined segment; otherwise the current one is stored and a new
			// one starts at the second. E.g. A, B, C with 10 degrees between A and B and 60
			// between B and C give two combined segments, A+B and C.
			for (int i = 0; i < size - 1; i++) {
				Segment s1 = segments.get(i);
				Segment s2 = segments.get(i + 1);
				
				float angle = (float) FMMath.radToDegree(Math.acos(FMMapCoord.dot(s1.getDirection(), s2.getDirection())));
				if(angle < 0){
					angle += 180;
				}
				if(angle > mergeAngle){
					//then it's not collinear
					combinedSegments.add(current);
			
					current = new CombinedSegment();
					current.start = s2.start;
					current.end = s2.end;
					current.length += s2.getLength();
				}else{
					current.end = s2.end;
					current.length += s2.getLength();
				}
				
				// The loop stores a combined segment only when a turn closes it, so the one still
				// open at the last pair is added here.
				if(i == size - 2){//the last line
					combinedSegments.add(current);
				}
			}
		
			FMLog.e("FMNaviPrediction", "combined size: " + combinedSegments.size());
			
			// The raw segments are dropped after a multi-segment combine; buildSegments refills
			// them on the next preparation.
			segments.clear();
		}
		
		return combinedSegments;
	}
	
	/**
	 * 将折线段 拆分成单线段
	 */
	private ArrayList<Segment> buildSegments(){
		// Only the first FMSegment of the route line is read; n points give n-1 segments and a
		// single point gives none. Each Segment holds the same FMMapCoord objects as the point
		// list.
		segments.clear();
		FMSegment routeSegment = routeLine.getSegments().get(0);
		ArrayList<FMMapCoord> coords = routeSegment.getPoints();
		int len = coords.size();
		for (int i = 0; i < len - 1; i++) {
			FMMapCoord ts = coords.get(i);
			FMMapCoord te = coords.get(i + 1);
			Segment seg = new Segment();
			seg.start = ts;
			seg.end = te;
			segments.add(seg);
		}
		return segments;
	}
	
	/**
	 * 导航预测的监听器，{@link #startPrediction()}之前注册
	 * 
	 */
	public static interface OnFMPredictionListener {
		/**
		 * 用于实时预测的监听器，传入位置点之后会先运行{@link FMNaviPrediction#jitPrediction(int, FMMapCoord)}方法，
		 * 该方法执行完成之后会执行该方法并传回相应结果
		 * @param groupId 预测的楼层id，该值对应的已判断出的楼层范围。目前只支持单楼层预测
		 * @param turnAngle 到下一个转向点的角度(本次转向结束后的下一个转向点)，负值为右，正值为左
		 * @param distance 到下一个转向点的距离
		 * @param turnPointDistance 本段路程的距离(从上一个转向点到下一个转向点)
		 */
		public void prediction(int groupId, int turnAngle, int distance, int turnPointDistance);
		/**
		 * 开始预测时的回调方法，之后由{@link OnFMPredictionListener#prediction(int, int, int, int)}返回相应的预测结果
		 */
		public void start();
		
		/**
		 * 停止预测时的回调方法
		 */
		public void stop();
		
		/**
		 * 静态预测完成之后的回调，返回静态分析结果
		 * @param instructions 静态分析结果
		 */
		public void staticPredictionResults(ArrayList<String> instructions);
	} 
	
	/**
	 * 导航资源加载的监听器，资源同步完成之后会回调{@link OnFMPrepareNaviResourcesListener#completed()}
	 * 
	 */
	public static interface OnFMPrepareNaviResourcesListener{
		/**
		 * 导航资源同步完成后的回调，在{@link FMNaviPrediction#combinedSegments}中可以进行查询
		 */
		public void completed();
	}
	
	/**
	 * 线段对象
	 */
	private class Segment{
		/**
		 * 线段起始点
		 */
		FMMapCoord start;
		
		/**
		 * 线段终点
		 */
		FMMapCoord end;
		
		public FMMapCoord getDirection() { // 获取方向向量
			return FMMapCoord.subtract(end, start);
		}
		
		/**
		 * Straight distance between the two end points; combineSegments sums these.
		 */
		public float getLength(){
			return (float) FMMapCoord.length(start, end);
		}
	}
	
	/**
	 * 合并后的路线对象
	 */
	private class CombinedSegment {
		/**
		 * start is the first merged segment's start, end the last merged segment's end, and length
		 * the summed lengths of the merged parts.
		 */
		FMMapCoord start;
		FMMapCoord end;
		float length;
	}
	
	/**
	 * 查找点所在的组合线段
	 * @param point
	 * @param footPoint
	 * @return the 所在组合线段的下标， -1:表示未找到。
	 */
	private int findNearestSegment(FMMapCoord point, FMMapCoord footPoint){
		// Linear scan over all combined segments. Ties keep the earlier index because only a
		// strictly smaller distance replaces the best, and footPoint is written only on an
		// improvement, so it is untouched when -1 is returned.
		int combinedSegmentCount = combinedSegments.size();
		double nearest_dist = Double.MAX_VALUE;
		int whichCombinedLine = -1;
		for (int i = 0; i < combinedSegmentCount; ++i) {
			
			FMMapCoord candidate = new FMMapCoord();
			double dist = distanceToSegment(point, combinedSegments.get(i), candidate);
			FMLog.w("FMNaviPrediction", "whichCombinedLine_len:-->" + dist);
			if (dist >= 0.0)
			{
				if (dist < nearest_dist)
				{
					nearest_dist = dist;
					whichCombinedLine = i;
					// 保留最近线段上的垂足点
					footPoint.x = candidate.x;
					footPoint.y = candidate.y;
				}
			}
		}
		FMLog.w("FMNaviPrediction", "index------>" + whichCombinedLine);
		return whichCombinedLine;
	}
	
	/* Distance from a point to a segment. 
	 * Only x, y coordinates are used. */
	private double distanceToSegment(FMMapCoord point, CombinedSegment segment, FMMapCoord seg_pt) // 获取垂足点
	{
	  double ab_x,ab_y,ip_x,ip_y; // vector AB and IP where I is a perpendicular projection
	  double ab_len, ap_len; // length of AB and AP
	  double projection; 
	  double pt_x, pt_y;
	  // Writes the closest point on the segment into seg_pt and returns the distance to it;
	  // lengths below 0.01 count as zero, so a degenerate segment acts as its start point.
	  ab_len = FMMapCoord.length(segment.start, segment.end);
	  ap_len = FMMapCoord.length(point, segment.start);
	  if(isZero(ab_len))
	  { // then the "segment" is only a point
	    if(isZero(ap_len))
	    { // then p lies on a
	      seg_pt.x = segment.start.x;
	      seg_pt.y = segment.start.y;
	      return 0;
	    }
	    seg_pt.x = segment.start.x;
	    seg_pt.y = segment.start.y;
	    return ap_len;
	  }
	  else 
	  { // the "segment" is a real line
	    FMMapCoord ap = FMMapCoord.subtract(point, segment.start);
	    FMMapCoord ab = FMMapCoord.subtract(segment.end, segment.start);
	    // projection is used as a distance along AB from the start: zero or negative values clamp
	    // to the start, values past ab_len clamp to the end.
	    projection = FMMapCoord.projection(ap, ab);
	    if(isZero(projection))
	    { // then p projects onto a
	      seg_pt.x = segment.start.x;
	      seg_pt.y = segment.start.y;
	      return ap_len;
	    }
	    if(projection > ab_len)
	    { // then p lies "after" b
	      seg_pt.x = segment.end.x;
	      seg_pt.y = segment.end.y;
	      return FMMapCoord.length(point, segment.end);
	    }
	    if(projection < 0.0)
	    { // then p lies "before" a
	      seg_pt.x = segment.start.x;
	      seg_pt.y = segment.start.y;
	      return ap_len;
	    }
	    /* other cases */
	    if( Math.abs(projection - ab_len) < 0.01 )
	    {
	      // Projections within 0.01 of ab_len snap to the end point.
	      seg_pt.x = segment.end.x;
	      seg_pt.y = segment.end.y;
	      return FMMapCoord.length(point, segment.end);
	    } 
	    
	    // The foot point is the start plus the unit AB vector scaled by projection; with start
	    // (0,0), end (10,0) and a projection of 4 the foot is (4,0), and a point at (4,3) is 3
	    // away.
	    ab_x = ab.x / ab_len; 
	    ab_y = ab.y / ab_len;
	    ip_x = ab_x*projection;
	    ip_y = ab_y*projection;
	    pt_x = (ip_x + segment.start.x);
	    pt_y = (ip_y + segment.start.y);
	    seg_pt.x = (pt_x);
	    seg_pt.y = (pt_y);
		return FMMapCoord.length(point, seg_pt);
	  }
	}

	private boolean isZero(double value)
	{
		// Absolute tolerance shared by the length and projection checks in distanceToSegment.
		if (Math.abs(value) < 0.01) return true;

		return false;
	}
}
