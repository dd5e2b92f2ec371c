/*
 * Turns a list of map coordinates into a smoothed list for drawing a track, holding latitude as x
 * and longitude as y in CvPoint. smooth evaluates a single Bézier curve that uses every input
 * point as a control point, so the output is pulled toward the inner points rather than through
 * them. createCurve joins consecutive points with cubic Bézier segments whose inner control points
 * come from neighbouring midpoints, so it passes through each input point. The two methods are
 * independent of each other.
 */
package com.bribetia.guanlibao.attendance.locus;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class MyPathSmoother
{
  private static final int STEPS = 4;
  boolean drawCurveFlag;
  boolean drawLineFlag;
  List<Double> points_x;
  List<Double> points_y;
  private List<LatLng> retList;

  public MyPathSmoother()
  {
    initObj();
  }

  public List<LatLng> smooth(List<LatLng> paramList)
  {
    List<LatLng> localList = new ArrayList<LatLng>();
    if (paramList.size() < STEPS){
    	// Returns the caller's own list rather than a copy.
    	return paramList;	
    } 
    else {
      CvPoint[] arrayOfCvPoint = new CvPoint[paramList.size()];
      for (int m = 0; m < paramList.size(); m++)
      {
        CvPoint localCvPoint = new CvPoint(paramList.get(m).latitude, paramList.get(m).longitude);
        arrayOfCvPoint[m] = localCvPoint;
      }
      int n = arrayOfCvPoint.length - 1;
      localList.clear();
      // Samples u from 0 to 1 in float steps of 0.01, giving about a hundred output points however
      // many inputs there are; u = 0 reproduces the first input point.
      for (float u=0; u<=1; u=(float)(u+0.01))
      {
        // The reduction below overwrites its array in place, so each sample starts from a fresh
        // copy of the inputs.
        CvPoint[] arrayOfCvPoint2 = new CvPoint[n+1];
        for (int i=0; i<=n; i++){
        	arrayOfCvPoint2[i] = new CvPoint(arrayOfCvPoint[i].x, arrayOfCvPoint[i].y);
        }
        
        // Each pass replaces point i with the blend of i and i+1 at ratio u and shrinks the live
        // range by one, until only index 0, the curve point, remains.
        for (int r=1; r<=n; r++){
          for (int i=0; i<=n - r; i++)
          {
        	arrayOfCvPoint2[i].x = ((1.0F - u) * arrayOfCvPoint2[i].x + u * arrayOfCvPoint2[(i + 1)].x);
        	arrayOfCvPoint2[i].y = ((1.0F - u) * arrayOfCvPoint2[i].y + u * arrayOfCvPoint2[(i + 1)].y);
          }
        }
        localList.add(new LatLng(arrayOfCvPoint2[0].x, arrayOfCvPoint2[0].y));
      }
    }
    
    return localList;
  }

  private void initObj()
  {
    this.points_x = new LinkedList<>();
    this.points_y = new LinkedList<>();
    this.drawLineFlag = true;
    this.drawCurveFlag = true;
  }

  public List<LatLng> createCurve(List<LatLng> paramList)
  {
	//创建列表
	List<LatLng> resLatLngs = new ArrayList<LatLng>();
	double scale = 0.6D;
	CvPoint tempP = null;
	Vector<CvPoint> curvePoint = new Vector<CvPoint>();
	//原始数组个数
	int originCount = paramList.size();
	//原始点数组
	CvPoint[] originPoint = new CvPoint[originCount];
	
	//初始化原始点数组
	for (int l = 0; l < originCount; l++) {
		CvPoint cvPoint = new CvPoint(paramList.get(l).latitude, paramList.get(l).longitude);
		originPoint[l] = cvPoint;
	}
	//中点数组
	CvPoint[] midpoints = new CvPoint[originCount];
	int i=0;
	for (i=0; i<originCount; i++){
		// Indices wrap around, so the last point's midpoint is taken with the first point and the
		// path is treated as closed.
		int nexti = (i + 1) % originCount;
		//获取原始点的中点
		CvPoint midpoint = new CvPoint((originPoint[i].x + originPoint[nexti].x) / 2.0, (originPoint[i].y + originPoint[nexti].y) / 2.0);
		midpoints[i] = midpoint;
	}
	//获取偏移点的个数
    CvPoint[] extrapoints = new CvPoint[originCount * 2];
    for (i=0; i<originCount; i++){
    	//获取当前点的下一个顶点
        int nexti = (i + 1) % originCount;
        int backi = (i + originCount - 1) % originCount;
        //相邻两个中点的中点
        CvPoint midinmid = new CvPoint();
        midinmid.x = (midpoints[i].x + midpoints[backi].x) / 2.0;
        midinmid.y = (midpoints[i].y + midpoints[backi].y) / 2.0;
        //原始点位置偏移值
        double offsetx = originPoint[i].x - midinmid.x;
        double offsety = originPoint[i].y - midinmid.y;
        //返回点数组偏移量
        int extraindex = 2 * i;
        CvPoint shiftedPoint = new CvPoint(midpoints[backi].x + offsetx, midpoints[backi].y + offsety);
        extrapoints[extraindex] = shiftedPoint;

        double addx = (extrapoints[extraindex].x - originPoint[i].x) * scale;
        double addy = (extrapoints[extraindex].y - originPoint[i].y) * scale;
        CvPoint scaledPoint = new CvPoint(originPoint[i].x + addx, originPoint[i].y + addy);
        extrapoints[extraindex] = scaledPoint;

        int extranexti = (extraindex + 1) % (2 * originCount);
        CvPoint shiftedPoint2 = new CvPoint(midpoints[i].x + offsetx, midpoints[i].y + offsety);
        extrapoints[extranexti] = shiftedPoint2;

        addx = (extrapoints[extranexti].x - originPoint[i].x) * scale;
        addy = (extrapoints[extranexti].y - originPoint[i].y) * scale;
        CvPoint scaledPoint2 = new CvPoint(originPoint[i].x + addx, originPoint[i].y + addy);
        extrapoints[extranexti] = scaledPoint2;
    }
    //贝塞尔点
    CvPoint[] controlPoint = new CvPoint[4];
    for (i=0; i<originCount; i++)
    {
      controlPoint[0] = originPoint[i];
      int extraindex = 2 * i;
      controlPoint[1] = extrapoints[(extraindex + 1)];
      int extranexti = (extraindex + 2) % (2 * originCount);
      controlPoint[2] = extrapoints[extranexti];
      int nexti = (i + 1) % originCount;
      controlPoint[3] = originPoint[nexti];

      double px = 0.0D;
      double py = 0.0D;
      float u = 1.0F;
      // The Bézier functions return the first control point at u = 1 and the last at u = 0, so
      // stepping u down from 1 walks the segment forward in about 11 samples.
      while (u >= 0.0F) {
        px = bezier3funcX(u, controlPoint);
        py = bezier3funcY(u, controlPoint);
        
        u = ((float) (u - 0.1D));

        tempP = new CvPoint(px, py);
        // The first, second-to-last and last segments add only their start point, so the
        // wrap-around segment is not drawn; for example, five points give roughly 1+11+11+1+1
        // output points.
        if (i == originCount - 1) {
          curvePoint.add(curvePoint.size(), tempP);
          break;
        }
        if ((i == 0) || (i == originCount - 2)){ 
          curvePoint.add(curvePoint.size(), tempP);
          break;
        }
        curvePoint.add(curvePoint.size(), tempP);
      }
    }
    for (CvPoint point : curvePoint){
    	LatLng latLng = new LatLng(point.x, point.y);
    	resLatLngs.add(latLng);
    }
    
    return  resLatLngs;
  }

  /**
   * Cubic Bernstein form weighted so that uu = 1 returns controlP[0] and uu = 0 returns
   * controlP[3]; bezier3funcY does the same for y.
   */
  private double bezier3funcX(float uu, CvPoint[] controlP) {
	    double part0 = controlP[0].x * uu * uu * uu;
	    double part1 = 3.0D * controlP[1].x * uu * uu * (1.0F - uu);
	    double part2 = 3.0D * controlP[2].x * uu * (1.0F - uu) * (1.0F - uu);
	    double part3 = controlP[3].x * (1.0F - uu) * (1.0F - uu) * (1.0F - uu);
	    return part0 + part1 + part2 + part3;
   }

  private double bezier3funcY(float uu, CvPoint[] controlP) {
	    double part0 = controlP[0].y * uu * uu * uu;
	    double part1 = 3.0D * controlP[1].y * uu * uu * (1.0F - uu);
	    double part2 = 3.0D * controlP[2].y * uu * (1.0F - uu) * (1.0F - uu);
	    double part3 = controlP[3].y * (1.0F - uu) * (1.0F - uu) * (1.0F - uu);
	    return part0 + part1 + part2 + part3;
   }

  class CvPoint
  {
    public double x;
    public double y;

    public CvPoint()
    {
    }

    public CvPoint(double paramDouble1, double paramDouble2)
    {
      this.x = paramDouble1;
      this.y = paramDouble2;
    }
  }
}
