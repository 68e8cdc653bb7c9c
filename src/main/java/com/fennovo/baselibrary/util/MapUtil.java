/*
 * Lets the user pick one of the installed map apps and hands it a destination through an Intent.
 * locationTo checks three package names and shows a dialog listing only the installed ones. On a
 * click it passes latitude and longitude to baiduGuide, gaodeGuide or tencentGuide by matching the
 * chosen label. Each of these checks installation again and, when the package is missing, shows a
 * toast and opens its market page instead. Coordinates arrive as GCJ-02; only baiduGuide converts
 * them, to BD-09, and each URI names the caller by the app_name string.
 */
package com.fennovo.baselibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.fennovo.baselibrary.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapUtil {
	public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
	public static final String TENCENT_PACKAGENAME = "com.tencent.map";
	public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
	/**
	 * 根据经纬度到第三方地图应用
	 * 
	 * @param context
	 * @param latLonPoint 坐标,要通过高德地图转换
	 * @param address
	 */
	public static void locationTo(final Context context, final LatLonPoint latLonPoint, final String address) {
		// The order of these checks sets the order of the dialog items.
		List<String> mapApps = new ArrayList<>();
		if (AndroidUtil.isAvilible(context, BAIDU_PACKAGENAME)) {
			mapApps.add("百度地图");
		}
		if (AndroidUtil.isAvilible(context, GAODE_PACKAGENAME)) {
			mapApps.add("高德地图");
		}
		if (AndroidUtil.isAvilible(context, TENCENT_PACKAGENAME)) {
			mapApps.add("腾讯地图");
		}
		// When no package is found, only the toast is shown and no dialog appears.
		if(mapApps.size()==0){
			Toast.makeText(context,"未安装地图应用",Toast.LENGTH_SHORT).show();
			return;
		}
		final String[] items = mapApps.toArray(new String[mapApps.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择地图");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String clickName = items[which];
				// Dispatch compares the clicked label with the same literals added above, so a
				// label changed in one place must be changed in both; the array passes latitude
				// first.
				double[] latLng = {latLonPoint.getLatitude(),latLonPoint.getLongitude()};
				if(TextUtils.equals(clickName, "百度地图")){
					baiduGuide(context,latLng,address);
				}else if(TextUtils.equals(clickName, "高德地图")){
					gaodeGuide(context,latLng,address);
				}else if(TextUtils.equals(clickName, "腾讯地图")){
					// tencentGuide takes no address, so the address is dropped on this path.
					tencentGuide(context,latLng);
				}
			}
		});
		builder.show();
	
	}
	
	/**
	 * 调用百度地图进行导航
	 * @param context
	 * @param latLng
	 * @param address
	 */
	public static void baiduGuide(Context context, double[] latLng,String address) {
		//gcj02 转  bd09
		double[] bd09 = GpsUtils.gcj02_To_Bd09(latLng[0], latLng[1]);
		// The check is repeated because this method is public and may be called without going
		// through locationTo.
		if (AndroidUtil.isAvilible(context, BAIDU_PACKAGENAME)) {
			try {
				// Uses the BD-09 values in bd09, not the GCJ-02 input. The address is encoded; the
				// app name is inserted into the URI without encoding.
				Intent intent = Intent
						.getIntent("intent://map/direction?destination=latlng:" + bd09[0] + "," +
						bd09[1] + "|name:" + Uri.encode(address) + "&mode=driving&region=" +
						"&src=" + context.getResources().getString(R.string.app_name) + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				
				context.startActivity(intent); // 启动调用
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else { // 未安装
			Toast.makeText(context,"您尚未安装百度地图", Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id="+BAIDU_PACKAGENAME);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
	/**
	 * 调用腾讯地图进行驾车导航
	 * @param context
	 * @param latLng 终点经纬度坐标
	 */
	public static void tencentGuide(Context context,double[] latLng){
        StringBuffer sb = new StringBuffer();
        sb.append("routeplan?type=drive");
        sb.append("&from=");
        sb.append("&fromcoord=");
        sb.append("&to=");
        // from and fromcoord are left empty, and the destination is the GCJ-02 latitude,longitude
        // pair, unchanged.
        sb.append("&tocoord="+latLng[0]+","+latLng[1]);
        sb.append("&policy=1");
        sb.append("&referer="+context.getResources().getString(R.string.app_name));
        String url = "qqmap://map/"+sb.toString();
		if (AndroidUtil.isAvilible(context, TENCENT_PACKAGENAME)) {
			try {
				// With flags 0 and a URI that is not in intent: form, parseUri returns an
				// ACTION_VIEW Intent whose data is that URI.
				Intent intent = Intent.parseUri(url, 0);
				context.startActivity(intent);
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else { // 未安装
			Toast.makeText(context,"您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id="+TENCENT_PACKAGENAME);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
	/**
	 * 高德地图导航
	 * 传入的坐标为GCJ-02坐标系
	 * @param context
	 * @param latLng
	 * @param address
	 */
	public static void gaodeGuide(Context context,double[] latLng,String address){
		if (AndroidUtil.isAvilible(context, GAODE_PACKAGENAME)) {
			try {
				// Amap receives the GCJ-02 values unchanged. The address goes into poiname encoded.
				String uri = "androidamap://navi?sourceApplication="+
			    context.getResources().getString(R.string.app_name)+"&poiname="+Uri.encode(address)+"&lat="+
				latLng[0]+"&lon="+latLng[1]+"&dev=0";
				// Intent.getIntent parses the URI the same way as Intent.parseUri with flags 0.
				Intent intent = Intent.getIntent(uri);
				context.startActivity(intent); // 启动调用
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else { // 未安装
			Toast.makeText(context,"您尚未安装高德地图", Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id="+GAODE_PACKAGENAME);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
}
