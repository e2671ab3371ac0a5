/*
 * Searches public transit routes between two places and leads the user through four screens:
 * input, a list of route plans, one plan as text, and that plan on the map. A search press fills
 * the start and end nodes from the typed names or the current location, then asks the search
 * module for transit plans in the preferred city. Results arrive in the searchListener callbacks.
 * If the first transit search fails, a place search for each end in turn shows a pick list, and
 * the chosen points drive a second transit search. currentLevel tracks the visible screen: it
 * rises as the user goes deeper and falls on the back key, and showLevel switches the layouts to
 * match.
 */
package com.dalvora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.admogo.AdMogoLayout;
import com.admogo.AdMogoManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.dalvora.bussearch.db.StopFactory;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusSearch extends MapActivity {

	/*
	 * 布局控件区域
	 */
	// 状态区域
	ImageView ivStatus;// 转圈图
	TextView tvStatus;// 状态
	TextView tvCurrentCity;
	AnimationDrawable adStatus;
	ProgressBar pbProgressWaiting;// 搜索进行时的转圈

	//输入框区域
	AutoCompleteTextView etStart;// 起始点
	AutoCompleteTextView etEnd;// 目的地

	// 按钮和布局区域
	ImageView ivSearch;// 搜索按钮
	LinearLayout llBottom;
	RelativeLayout rlBase;	

	// 显示结果页的布局
	ScrollView svSearch;// 搜索页面
	LinearLayout llResults;// 公交搜索结果页
	ImageView btnAlarmStop;
	ImageView btnSms;
	ImageView btnMap;
	ScrollView svResult;// 搜索结果页面
	ListView lvResults;// 具体的结果展示
	TextView tvDetailedResult;// 具体的结果内容

	// 地铁区域内选择站点所用的弹出框
	View dialogView;
	PopupWindow dialogWindow;
	ListView lvDialog;
	
	// 公交区域内选择站点所用的弹出框
	View poiDialogView;
	TextView tvPoiDialogTitle;
	ListView lvPoiDialogList;

	/*
	 * 代码变量区域
	 */
	Handler handler = new Handler();
	LocationListener mLocationListener = null; // 位置监听函数
	/**
	 * Set by the location listener. onSearch uses it for any end that is left empty or reads
	 * "当前位置", and refuses to search while it is still null.
	 */
	Location currentLocation;//当前GPS定位
	/**
	 * onResume resets this to null. While it is null, each location update asks for a reverse
	 * geocode. onGetAddrResult fills it once a reply carries a city, which stops further requests.
	 */
	String cityCurrent;//当前百度地图获得的城市
	MKSearch mSearch = null; // 搜索模块
	/**
	 * A null startPoiRes tells onGetPoiResult that the next place result belongs to the start.
	 * onSearch resets both fields to null before each transit search.
	 */
	MKPoiResult startPoiRes;
	MKPoiResult endPoiRes;

	// 搜索相关
	MKPlanNode stNode;
	/**
	 * Both nodes are recreated on each search press, so names or points from an earlier search do
	 * not carry over. onSearch sets their names or points, and the pick lists overwrite the
	 * points.
	 */
	MKPlanNode enNode;
	TransitRoutePlanResult result;//封装后的结果
	/**
	 * -1 means no plan has been picked yet. A click in the result list sets it, and the SMS and
	 * map buttons read it.
	 */
	int currentSelectResult = -1;// 当前选择的搜索结果	
	/**
	 * Each step deeper adds one: a transit success goes to 1, a list click to 2, and the map
	 * button to 3. The back key subtracts one.
	 */
	int currentLevel = 0;// 当前显示界面的级别 0-搜索请求页面 1-显示搜索结果列表 2-显示详细搜索结果 3-地图显示				
	/**
	 * Set at level 1 when the bottom bar turns out to be hidden, so that returning to level 0
	 * hides it again.
	 */
	boolean flagIsSmallScreen = false;//为了处理两种底部菜单显示需要，在此记录当前是否是小屏幕
	/**
	 * Allows one fallback place search per search press. It is set on the press and cleared when
	 * the first transit failure starts the place search, so a second failure only shows a message.
	 */
	boolean flagFirstTimeSearchPoiForTransit = false;//第一次通过地名搜索交通，失败则按当前城市中搜poi
	
	// 地图专用部分
	MapView mMapView = null; // 地图View	

	//界面button的监听
	private View.OnClickListener searchButtonListener = new View.OnClickListener() {
		// The fresh nodes and the fallback flag must be in place before onSearch, which fills the
		// nodes and starts the transit search.
		public void onClick(View v) {
			stNode = new MKPlanNode();
			enNode = new MKPlanNode();
			flagFirstTimeSearchPoiForTransit = true;
			onSearch();//直接点击搜索,首先按公交来搜
		}
	};
	
	private View.OnClickListener resultsButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			// These buttons sit on the result screens and act on the plan at currentSelectResult,
			// which the list click sets before the buttons become reachable.
			if (v.equals(btnAlarmStop)) {
			} else if (v.equals(btnSms)) {
				if (null == result) {
				} else {
					// Opens the system messaging screen with the plan's short SMS text filled in.
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.setType("vnd.android-dir/mms-sms");
					it.putExtra("sms_body",result.getPlan(currentSelectResult).getSms());
					Log.d(TAG,"sms:"+result.getPlan(currentSelectResult).getSms());
					startActivity(it);
				}
			} else if (v.equals(btnMap)) {
				// Draws the chosen plan as the only route overlay, centres the map on the plan's
				// start and adds a location and compass overlay on top. It then moves from level 2
				// to the map at level 3.
				TransitOverlay routeOverlay = new TransitOverlay(BusSearch.this, mMapView);
				routeOverlay.setData(result.getPlan(currentSelectResult).getPlan());
				// Clearing first removes any plan drawn on an earlier visit to the map.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();
				mMapView.getController().animateTo(result.getPlan(currentSelectResult).getStart().pt);
				MyLocationOverlay myLocationOverlay = new MyLocationOverlay(BusSearch.this, mMapView);
				myLocationOverlay.enableMyLocation();
				myLocationOverlay.enableCompass();
				mMapView.getOverlays().add(myLocationOverlay);
				currentLevel++;
				showLevel(currentLevel);
			}
		}
	};

	private MKSearchListener searchListener = new MKSearchListener() {
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			Log.d(TAG, "onGetAddrResult : " + error);
			// A nonzero error only shows its number, and cityCurrent stays null, so the next
			// location update asks again.
			if (error != 0) {
				String str = String.format("错误号：%d", error);
				Toast.makeText(BusSearch.this, str, Toast.LENGTH_SHORT).show();
			} else {
				if(res.addressComponents.city!=null){
					cityCurrent = res.addressComponents.city;
				}
				// The handler was created with the activity on its main thread, so posting through
				// it runs the city comparison and its dialog on that thread.
				handler.post(new Runnable() {//通过handler发送显示消息,拿到地址后，做显示和提示操作
					public void run() {
						onGetCityFromBaidu(cityCurrent);// 当前城市与设置相比对
					}
				});
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// Handles place results for both ends: while startPoiRes is null the result counts as
			// the start's, otherwise as the end's. Both pick lists share lvPoiDialogList and one
			// dialog id, so the adapter and click handler are replaced before each showDialog.
			Log.d(TAG, "onGetPoiResult : " + error);
			if (pbProgressWaiting.isShown()) {
				pbProgressWaiting.setVisibility(View.GONE);
			}
			if (error == 0 && res != null) {
				// 找到结果
				if (startPoiRes == null) {//请求起点
					// When no start places are found, storing the empty result makes startPoiRes
					// non-null. The search for the end text then routes the next callback into the
					// end branch, and stNode keeps only its typed name.
					if (res == null
							|| res.getCurrentNumPois() <= 0) {//若没有找到结果，则按城市来找
						startPoiRes = res;
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BusSearch.this);
						String defaultcity = sp.getString("defaultcity", "北京市");
						mSearch.poiSearchInCity(defaultcity, etEnd.getText().toString());
					} else {//找到结果就显示
						startPoiRes = res;
						// 构造dialog数据源
						List<HashMap<String, String>> listPoi = new ArrayList<HashMap<String, String>>();
						// Each row maps "title" and "address" to the two text views of a list
						// item. The "" + prefix turns a missing field into the text "null" rather
						// than a null value.
						for (int i = 0; i < res.getAllPoi().size(); i++) {
							HashMap<String, String> listItem = new HashMap<String, String>();
							listItem.put("title", "" + res.getAllPoi().get(i).name);
							listItem.put("address", "" + res.getAllPoi().get(i).address);

							listPoi.add(listItem);
						}
						// 把数据绑定到dialog.lv上
						SimpleAdapter adapter = new SimpleAdapter(
								BusSearch.this,
								listPoi,
								R.layout.poi_stop_list_item,
								new String[] { "title", "address" },
								new int[] { R.id.tv_poi_list_item_title,R.id.tv_poi_list_item_address });
						lvPoiDialogList.setAdapter(adapter);
						// 添加listview选择项响应函数
						lvPoiDialogList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										HashMap<String, String> map = (HashMap<String, String>) parent
												.getItemAtPosition(position);
										String start = map.get("title");
										Toast.makeText(BusSearch.this,"select " + start,Toast.LENGTH_SHORT).show();
										// position indexes the same place list the rows were built
										// from, so it picks the matching place.
										MKPoiInfo startinfo = startPoiRes.getAllPoi().get(position);
										if (startinfo != null && stNode != null) {
											//更新起始点的信息，并结束当前dialog的显示，开始搜终点站点
											stNode.pt = startinfo.pt;
											etStart.setText(start);
											SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BusSearch.this);
											String defaultcity = sp.getString("defaultcity", "北京市");											
											mSearch.poiSearchInCity(defaultcity, etEnd.getText().toString());
											// DIALOG_SELECT_START_ID is used for both start and end
											// choices, so show and dismiss must keep using the same id.
											dismissDialog(DIALOG_SELECT_START_ID);											
										} else {
											//没找到起点信息，结束当前的dialog显示，提示没找到结果，建议使用其他的搜索词
											Toast.makeText(BusSearch.this,"抱歉，未找到结果。尝试使用其他检索词。",Toast.LENGTH_SHORT).show();
											dismissDialog(DIALOG_SELECT_START_ID);
										}
									}

								});
						// 显示对话框
						tvPoiDialogTitle.setText("您要选择的起点是：");
						showDialog(DIALOG_SELECT_START_ID);
					}
				} else {//请求终点
					// When no end places are found, the transit search runs again with the end
					// given by name. onSearch clears both place results first.
					if (res == null
							|| res.getCurrentNumPois() <= 0) {//若没有找到结果，直接搜索
						endPoiRes = res;
						onSearch();
					} else {//找到结果则显示
						endPoiRes = res;
						// 构造dialog数据源
						List<HashMap<String, String>> listPoi = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < res.getAllPoi().size(); i++) {
							HashMap<String, String> listItem = new HashMap<String, String>();
							listItem.put("title", "" + res.getAllPoi().get(i).name);
							listItem.put("address", "" + res.getAllPoi().get(i).address);

							listPoi.add(listItem);
						}
						// 把数据绑定到dialog.lv上
						SimpleAdapter adapter = new SimpleAdapter(
								BusSearch.this,
								listPoi,
								R.layout.poi_stop_list_item,
								new String[] { "title", "address" },
								new int[] { R.id.tv_poi_list_item_title,R.id.tv_poi_list_item_address });
						lvPoiDialogList.setAdapter(adapter);
						// 添加listview选择项响应函数
						lvPoiDialogList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										HashMap<String, String> map = (HashMap<String, String>) parent
												.getItemAtPosition(position);
										String end = map.get("title");
										Toast.makeText(BusSearch.this,"select " + end,Toast.LENGTH_SHORT).show();
										if (endPoiRes != null
												&& endPoiRes.getAllPoi() != null) {
											MKPoiInfo endinfo = endPoiRes
													.getAllPoi().get(position);
											if (endinfo != null) {
												//更新终点信息，结束当前dialog的显示，使用起始点与终点进行搜索
												enNode.pt = endinfo.pt;
												etEnd.setText(end);
												onSearch();
													dismissDialog(DIALOG_SELECT_START_ID);												
											}
											else {
												//没找到结果信息，结束当前的dialog，并提示提供其他终点值
												Toast.makeText(BusSearch.this,"抱歉，未找到结果。尝试使用其他检索词。",Toast.LENGTH_SHORT).show();
												dismissDialog(DIALOG_SELECT_START_ID);												
											}
										}
									}
								});
						// 显示对话框
						tvPoiDialogTitle.setText("您要选择的目的地是：");
						showDialog(DIALOG_SELECT_START_ID);
					}
				}
			} else {
				// Both a nonzero error and a null result end the place step here, without a pick
				// list.
				Toast.makeText(BusSearch.this, "解析poi失败",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			Log.d(TAG, "onGetDrivingRouteResult : " + error);
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			Log.d(TAG, "onGetTransitRouteResult : " + error);
			if (pbProgressWaiting.isShown()) {
				pbProgressWaiting.setVisibility(View.GONE);
			}
			if (error == 0 && res != null) {//找到公交结果，处理百度公交结果，显示给用户
				// Typed place names are saved as history for the autocomplete lists. The "当前位置"
				// marker is skipped.
				if(!etStart.getText().toString().equals("当前位置")){
					StopFactory.getInstance(BusSearch.this).insertStop(etStart.getText().toString());
				}
				if(!etEnd.getText().toString().equals("当前位置")){
					StopFactory.getInstance(BusSearch.this).insertStop(etEnd.getText().toString());
				}
				Log.d(TAG, "found route plan");
				ivSearch.setClickable(true);
				// Wrapping builds the texts and distance of every plan at once. The loop that
				// follows only logs them.
				result = new TransitRoutePlanResult(res);
				for(int i=0; i<result.getRoutePlanNum(); i++){
					Log.d(TAG,i+": "+result.getPlan(i).toString());
				}
				// Moves from level 0 to the result list. The list itself is filled after the
				// switch, through a posted task.
				currentLevel++;
				showLevel(currentLevel);
				initResultsList();
			} else {
				if (flagFirstTimeSearchPoiForTransit) {//第一次搜，失败后从头来搜索poi，并提示当前选择为相近结果
					flagFirstTimeSearchPoiForTransit = false;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BusSearch.this);
					String defaultcity = sp.getString("defaultcity", "北京市");
					// onSearch left startPoiRes null, so this place search for the start text
					// sends its reply into the start branch of onGetPoiResult.
					mSearch.poiSearchInCity(defaultcity, etStart.getText().toString());
					Toast.makeText(BusSearch.this, "抱歉，未找到结果。尝试找到相近结果。",Toast.LENGTH_SHORT).show();
				} else {//第一次地名搜索后，再次搜索，仍旧无果，则提示没找到
					ivSearch.setClickable(true);
					Toast.makeText(BusSearch.this,"抱歉，未找到结果。尝试使用其他检索词。",Toast.LENGTH_SHORT).show();					
				}
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			Log.d(TAG, "onGetWalkingRouteResult : " + error);
		}
	};

	// 对搜索结果进行包装
	private class TransitRoutePlanResult {
		/**
		 * Kept in the same order as the search result's plan indexes, which the list positions and
		 * currentSelectResult follow.
		 */
		ArrayList<TransitRoutePlan> plans = new ArrayList<TransitRoutePlan>();

		public TransitRoutePlanResult(MKTransitRouteResult result) {
			for (int i = 0; i < result.getNumPlan(); i++) {
				//对MKPlan进行包装，同时返回对目的地描述的文字化结果
				plans.add(new TransitRoutePlan(result.getPlan(i),result.getStart(),result.getEnd()));
			}
		}

		public int getRoutePlanNum() {
			return plans.size();
		}

		public TransitRoutePlan getPlan(int index) {
			return plans.get(index);
		}

		private class TransitRoutePlan {
			private MKTransitRoutePlan plan;
			private String shortPlanTitle="";
			private String smsPlan="";
			private String detailedPlan="";
			private int distance=0;
			private MKPlanNode startNode;
			private MKPlanNode endNode;			
			
			/**
			 * The loop pairs route i with line i, treating the route as the walk before that line.
			 * The last route is the final walk, so the loop stops at getNumRoute() - 1 and the
			 * step after it reuses the i the loop leaves behind. For example, with two routes and
			 * one line titled "1路(A-B)", the texts read walk, ride, walk, and shortPlanTitle
			 * becomes "1路 > 目的地".
			 */
			public TransitRoutePlan(MKTransitRoutePlan plan,MKPlanNode start,MKPlanNode end) {
				this.plan = plan;
				this.startNode = start;
				this.endNode = end;
				String title = ""+start.name+"到"+end.name+":";
				smsPlan += title;
				detailedPlan += title;
				int i = 0;
				for (i = 0; i < plan.getNumRoute() - 1; i++) {
					// 显示端点到第一站之间的信息
					MKRoute route = plan.getRoute(i);
					// A walk with zero distance adds neither text nor distance.
					if(route.getDistance()!=0){
						String direction = this.GetDirection(route.getStart(), route.getEnd());
						detailedPlan += "向"+direction+"步行"+route.getDistance()+"米";
						smsPlan += "向"+direction+route.getDistance()+"米";
						distance += route.getDistance();
					}
					// 显示第一站到下一站之间的信息
					MKLine line = plan.getLine(i);// 获得线路信息
					// With no "(" indexOf returns -1, so the whole title is kept. "1路(A-B)"
					// becomes "1路".
					int endIndexOfShortTitle = line.getTitle().indexOf("(");//去掉行驶方向特征
					if (endIndexOfShortTitle < 0) {
						endIndexOfShortTitle = line.getTitle().length();
					}
					shortPlanTitle += line.getTitle().substring(0,endIndexOfShortTitle)+" > ";
					detailedPlan += "在"+line.getGetOnStop().name+"站乘坐"
							+line.getTitle()+"经过"
							+line.getNumViaStops()+"站在"
							+line.getGetOffStop().name+"站下车，";
					smsPlan += "乘"+line.getTitle().substring(0, endIndexOfShortTitle)
							+"过"+line.getNumViaStops()+"站下车";
					// distance sums every nonzero walk and every line ride, and is shown in metres
					// in the result list.
					distance += line.getDistance();
				}
				// 显示从最后一站道下一站的信息
				if (plan.getRoute(i).getDistance() != 0) {
					String direction=this.GetDirection(plan.getRoute(i).getStart(), plan.getRoute(i).getEnd());
					detailedPlan += "向"+direction+"步行"+plan.getRoute(i).getDistance()+"米";
					smsPlan += "向"+direction+"走"+plan.getRoute(i).getDistance()+"米";
					distance += plan.getRoute(i).getDistance();
				}
				shortPlanTitle += "目的地";
				detailedPlan += "到达目的地";
				smsPlan += "到达";
			}
			
			/**
			 * 计算两个点的位置关系,参数结构为:终点-起点
			 */
			private String GetDirection(GeoPoint start, GeoPoint end) {
				// Names the compass direction from start to end. x is the eastward change and y
				// the northward change, both in E6 degrees. Within each quadrant, the angle's
				// distance from the diagonal decides between a diagonal name such as "西南" and a
				// one-sided name. For x = -5 and y = -20: atan(4) - π/4 ≈ 0.540, which is above
				// 0.268, so the result is "偏南".
				String result = "";
				int x = end.getLongitudeE6() - start.getLongitudeE6();
				int y = end.getLatitudeE6() - start.getLatitudeE6();
				// A zero difference becomes 1, so y / x never divides by zero and the point always
				// falls in a quadrant. Due north, with x = 0 and y = 100, therefore gives "偏北".
				if (x == 0) {
					x += 1;
				}
				if (y == 0) {
					y += 1;
				}
				// This is tan 15°, about 0.268. tan is the angle off the diagonal: above 0 the walk is
				// nearer north or south, below 0 nearer east or west, and more than 0.268 off the
				// diagonal it takes that side's name. For x = 10 and y = 3 the result is "偏东", for
				// x = 10 and y = 9 it is "东北".
				double degree = Math.tan(15 * Math.PI / 180);
				// A positive x means the end lies east of the start. After the adjustment above, x
				// is never 0, so the else branch means west.
				if (x > 0) {
					if (y > 0) {
						double tan = Math.atan(Math.abs((double) y / x)) - Math.PI / 4;
						if (tan > 0) {
							if (tan > Math.abs(degree)) {
								result += "偏北";
							} else {
								result += "东北";
							}
						} else {
							if (-tan > Math.abs(degree)) {
								result += "偏东";
							} else {
								result += "东北";
							}
						}
					} else {
						double tan = Math.atan(Math.abs((double) y / x)) - Math.PI / 4;
						if (tan > 0) {
							if (tan > Math.abs(degree)) {
								result += "偏南";
							} else {
								result += "东南";
							}
						} else {
							if (-tan > Math.abs(degree)) {
								result += "偏东";
							} else {
								result += "东南";
							}
						}
					}
				} else {
					if (y > 0) {
						double tan = Math.atan(Math.abs((double) y / x)) - Math.PI / 4;
						if (tan > 0) {
							if (tan > Math.abs(degree)) {
								result += "偏北";
							} else {
								result += "西北";
							}
						} else {
							if (-tan > Math.abs(degree)) {
								result += "偏西";
							} else {
								result += "西北";
							}
						}
					} else {
						double tan = Math.atan(Math.abs((double) y / x)) - Math.PI / 4;
						if (tan > 0) {
							if (tan > Math.abs(degree)) {
								result += "偏南";
							} else {
								result += "西南";
							}
						} else {
							if (-tan > Math.abs(degree)) {
								result += "偏西";
							} else {
								result += "西南";
							}
						}
					}
				}
				return result;
			}

			public String getShortTitle(){
				return shortPlanTitle;
			}
			
			public String getDetailedPlanTitle(){
				return detailedPlan;
			}
			
			public String getSms(){
				return smsPlan;
			}
			
			public int getDistance(){
				return distance;
			}
			
			public MKTransitRoutePlan getPlan(){
				return plan;
			}
			
			public MKPlanNode getStart(){
				return startNode;
			}
			
			public MKPlanNode getEnd(){
				return endNode;
			}
			
			/**
			 * Used by the logging loop in onGetTransitRouteResult.
			 */
			public String toString(){
				return shortPlanTitle+"\n"+distance+"米\n"+detailedPlan+"\n";
			}
		}
	}

	/**
	 * Shared by both input fields. After each edit it swaps in a suggestion list of saved names
	 * that match the current text.
	 */
	TextWatcher inputHistoryWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String keyword = s.toString();
			List<String> stops;	
			try {
				// If the query throws or returns null, the field keeps its current adapter.
				stops = StopFactory.getInstance(BusSearch.this).getStopByKeyword(keyword);
				if(stops==null){
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(BusSearch.this,android.R.layout.simple_dropdown_item_1line, stops);
			AutoCompleteTextView currentEditTextView = null;
			// Because one watcher serves both fields, focus decides which field gets the new list.
			// If neither field has focus, no adapter changes.
			if(etStart.isFocused()){
				currentEditTextView = etStart;
			}else if(etEnd.isFocused()){
				currentEditTextView = etEnd;				
			}
			if(currentEditTextView!=null){
				currentEditTextView.setAdapter(adapter);
				// A threshold of 1 shows suggestions from the first typed character.
				currentEditTextView.setThreshold(1);
			}
		}

	};
	
	// 界面生命周期函数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//添加汇报bug与推送更新的功能
		MobclickAgent.onError(this);
		MobclickAgent.update(this);
		UMFeedbackService.enableNewReplyNotification(this,NotificationType.NotificationBar);
		
		setContentView(R.layout.main);		
		Log.d(TAG, "oncreate");
		// The warning does not stop setup. The activity keeps initializing and closes only when OK
		// is pressed.
		if (!Util.isNetworkActive(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(BusSearch.this);
			builder.setTitle("Warning");
			builder.setMessage("没有检测到有效的网络连接，请检查后再启动应用。");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 退出应用
					BusSearch.this.finish();
				}
			});
			builder.show();
		}
		// 状态区域初始化
		ivStatus = (ImageView) findViewById(R.id.iv_status);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		// The status image's drawable is cast to AnimationDrawable here. onResume starts the
		// animation one second later.
		adStatus = (AnimationDrawable) ivStatus.getDrawable();
		
		
		// 获取TextView控件
		tvCurrentCity = (TextView) findViewById(R.id.tv_currentcity);

		// EditText控件区域初始化
		etStart = (AutoCompleteTextView) findViewById(R.id.et_start);
		etEnd = (AutoCompleteTextView) findViewById(R.id.et_end);

		// Button区域初始化
		ivSearch = (ImageView) findViewById(R.id.btn_search);

		// 转圈区域初始化
		pbProgressWaiting = (ProgressBar) findViewById(R.id.pb_waiting);

		// 基本布局初始化
		rlBase = (RelativeLayout) findViewById(R.id.rl_base);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottombar);

		// 界面控件初始化
		svSearch = (ScrollView) findViewById(R.id.sv_search);// 外层滑动框
		llResults = (LinearLayout) findViewById(R.id.ll_results);
		lvResults = (ListView) findViewById(R.id.lv_results);
		svResult = (ScrollView) findViewById(R.id.sv_result);// 外层滑动框
		tvDetailedResult = (TextView) findViewById(R.id.tv_result);// 结果的具体内容

		// 地铁选择站点initialize
		dialogView = LayoutInflater.from(this).inflate(R.layout.pop_dialog, null);// 初始化PopupWindow
		lvDialog = (ListView) dialogView.findViewById(R.id.lv_dialog);// 获得List
		// The popup window is created and dismissed at once, so it starts out hidden.
		dialogWindow = new PopupWindow(rlBase, 100, 100);// 创建PopupWindow
		dialogWindow.setContentView(dialogView);
		dialogWindow.dismiss();// 初始化设置为不可见
		
		// 公交选择站点initialize
		poiDialogView = LayoutInflater.from(this).inflate(R.layout.poi_dialog, null);
		tvPoiDialogTitle = (TextView) poiDialogView.findViewById(R.id.tv_poidialog_title);
		lvPoiDialogList = (ListView) poiDialogView.findViewById(R.id.lv_poidialog_list);

		// 结果界面按钮initialize
		btnAlarmStop = (ImageView) findViewById(R.id.iv_stop_alarm);
		btnSms = (ImageView) findViewById(R.id.iv_sms);
		btnMap = (ImageView) findViewById(R.id.iv_map);
		btnAlarmStop.setOnClickListener(resultsButtonListener);
		btnSms.setOnClickListener(resultsButtonListener);
		btnMap.setOnClickListener(resultsButtonListener);

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);

		// 设置搜索按钮的响应
		ivSearch.setOnClickListener(searchButtonListener);

		// 从application中获取key验证结果
		BusSearchApplication app = (BusSearchApplication) this.getApplication();
		// A bad key result is only logged. Setup goes on.
		if (!app.m_bKeyRight) {
			Log.e(TAG, "error key");
		}

		// 初始化搜索引擎
		mSearch = new MKSearch();
		// 注册位置监听函数，在此函数中获取当前地址的信息(通过逆地址解析)，进行显示和下一步处理
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Log.d(TAG,"location changed");
				if (location != null) {
					etStart.setHint("当前位置");
					etEnd.setHint("当前位置");
					currentLocation=location;
					// 状态显示改变
					String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f\r\n误差:%f米",location.getLatitude(), 
							location.getLongitude(),location.getAccuracy());
					Log.d(TAG,"location changed :"+strLog);
					tvStatus.setText(strLog);
					BusSearchApplication app = (BusSearchApplication)getApplication();
					if (!app.m_bKeyRight) {
						Log.e(TAG, "error key");
					}
					//从百度服务器请求逆地址解析结果
					Log.d(TAG,"reverse : lat="+(int)(location.getLatitude()*1E6)
							+" lon="+(int)(location.getLongitude()*1E6));
					// Asks for the city only while cityCurrent is null, so each resume triggers at
					// most one answered city lookup.
					if(cityCurrent==null){
						mSearch.reverseGeocode(
								new GeoPoint((int)(location.getLatitude()*1E6),
										(int)(location.getLongitude()*1E6)));
					}
				}
			}
		};

		// The same watcher is attached to both fields, and it tells them apart by focus.
		etStart.addTextChangedListener(inputHistoryWatcher);
		etEnd.addTextChangedListener(inputHistoryWatcher);
		
		// 为AutoCompleText设置数据源
		List<String> stops = null;
		try {
			// Seeds both fields with every saved stop. If loading fails, the fields have no
			// suggestions until the watcher supplies some.
			stops = StopFactory.getInstance(this).getAllStops();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(stops!=null){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, stops);
			etStart.setAdapter(adapter);
			etStart.setThreshold(1);
			// A tap opens the full suggestion list without any typing.
			etStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					etStart.showDropDown();
				}
			});
			
			etEnd.setAdapter(adapter);
			etEnd.setThreshold(1);
			etEnd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					etEnd.showDropDown();
				}
			});
		}
		

		// 地图初始化
		super.initMapActivity(app.mBMapMan);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		// The map stays hidden until showLevel(3).
		mMapView.setVisibility(View.GONE);
		// The ad banner goes into the bottom bar. A failure is only printed, and setup has already
		// finished.
		try {
			AdMogoLayout adview = new AdMogoLayout(this,
					"YOUR_ADMOGO_APP_ID");
			llBottom.addView(adview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 搜索交通
	private void searchTransit(MKPlanNode stNode, MKPlanNode enNode) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(BusSearch.this);
		// The preferred city, "北京市" when unset, decides where the search looks. The same key is
		// read by the place searches.
		String city = sp.getString("defaultcity", "北京市");
		mSearch.transitSearch(city, stNode, enNode);
		Log.d(TAG, "begin search start:"+stNode.name+" end:"+enNode.name+" in city:" + city);
		// The progress spinner is hidden again by the transit or place callback.
		pbProgressWaiting.setVisibility(View.VISIBLE);
		return;
	}

	// 设置搜索起终点，根据起终点的poi信息，进入下一步搜索
	private void onSearch() {
		// Clearing the place results makes the next place reply count as the start.
		startPoiRes = null;
		endPoiRes = null;
		// A typed name other than "当前位置" is searched by name. Otherwise the current location's
		// point is used and the field shows "当前位置". Without a location, a message is shown and no
		// search starts.
		if (etStart.getText().toString().length() > 0 && !etStart.getText().toString().equals("当前位置")) {
			stNode.name = etStart.getText().toString();
		} else {
			if (currentLocation != null) {
				etStart.setText("当前位置");
				// Degrees are scaled by 1E6 and truncated: a latitude of 39.9 becomes 39900000.
				stNode.pt=new GeoPoint((int)(currentLocation.getLatitude()*1E6),
						(int)(currentLocation.getLongitude()*1E6));
			} else {
				Toast.makeText(this, "当前没有查询到您的位置，您需要输入您的起点",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (etEnd.getText().toString().length() > 0 && !etEnd.getText().toString().equals("当前位置")) {
			enNode.name = etEnd.getText().toString();
		} else {
			if(currentLocation!=null){
				etEnd.setText("当前位置");
				enNode.pt=new GeoPoint((int)(currentLocation.getLatitude()*1E6),
						(int)(currentLocation.getLongitude()*1E6));					
			} else {
				Toast.makeText(this, "当前没有查询到您的位置，您需要输入您的终点",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		searchTransit(stNode, enNode);
	}

	@Override
	protected void onPause() {
		// 关闭定位并注销所有监听
		BusSearchApplication app = (BusSearchApplication) getApplication();
		// Location updates and the map manager run only between onResume and onPause. Both are
		// stopped here and restarted on resume.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();		
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// 注册定位事件
		BusSearchApplication app = (BusSearchApplication) this.getApplication();
		if (app.m_bKeyRight == false) {
			Log.e(TAG, "error key");
		}
		// The listener is registered before the manager starts, and it stays registered until
		// onPause removes it.
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		app.mBMapMan.start();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BusSearch.this);
		String defaultcity = sp.getString("defaultcity", "北京市");
		// Shows the stored city until the reverse geocode can confirm or replace it.
		tvCurrentCity.setText(defaultcity);
		// Clearing this makes the next location update ask for the city again, so a changed
		// location is checked after each resume.
		cityCurrent = null;
		
		// The policy is stored as a string and parsed here. "4" is used when it is unset.
		int transitPolicy = Integer.valueOf(sp.getString("transitpolicy", String.valueOf(4)));
		mSearch.setTransitPolicy(transitPolicy);
		// init runs on every resume, binding the search module to the map manager and this
		// activity's listener.
		mSearch.init(app.mBMapMan, searchListener); // 注册监听函数
		
		// 状态初始化
		handler.postDelayed(new Runnable() {
					public void run() {
						adStatus.start();// 开启动画
					}
				}, 1000);
		Log.d(TAG, "onresume");

		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 从百度获得当前的城市，同时处理相关逻辑
	private void onGetCityFromBaidu(String city) {
		// Offers to change the default city when the located city differs from it. A containment
		// match counts as the same city: a located "北京市" with the default "北京" shows no dialog,
		// while "上海市" against "北京市" does.
		if (city != null) {
			tvStatus.setText(tvStatus.getText() + "\r\n城市:" + city);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BusSearch.this);
			String defaultcity = sp.getString("defaultcity", "北京市");
			if (!city.equals(defaultcity) && !city.contains(defaultcity)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BusSearch.this);
				builder.setTitle("Warning");
				builder.setMessage("您当前的位置在" + city + ",与您的默认城市" + defaultcity + "不符。点击确定将修改默认城市为当前城市。否则点击取消。");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvCurrentCity.setText(sp.getString("defaultcity", "北京市"));
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit saves the new default, which later searches and onResume read.
						sp.edit().putString("defaultcity", city).commit();
						tvCurrentCity.setText(city);
					}
				});
				builder.show();
			} else {
				tvCurrentCity.setText(defaultcity);
				Toast.makeText(BusSearch.this, "您当前在" + defaultcity, Toast.LENGTH_LONG).show();
			}
		}
	}

	// 初始化结果界面列表
	protected void initResultsList() {
		// With no result there is nothing to list. The list is otherwise built in a posted task,
		// after the level switch has already run.
		if (result == null) {
			return;
		} else {
			handler.post(new Runnable() {
				public void run() {
					List<HashMap<String, Object>> listResult = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < result.getRoutePlanNum(); i++) {
						HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
						tempHashMap.put("shorttitle",result.getPlan(i).getShortTitle());
						// Each row shows the plan's short title and its total distance, such as
						// "1路 > 目的地" and "1200米".
						tempHashMap.put("distance",result.getPlan(i).getDistance()+"米");
						listResult.add(tempHashMap);
					}
					SimpleAdapter adapter = new SimpleAdapter(BusSearch.this, listResult,
							R.layout.result_item, new String[] { "shorttitle","distance" },
							new int[] { R.id.tv_result_item_shorttitle,R.id.tv_result_item_distance });
					lvResults.setAdapter(adapter);
					lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// The selection is set and the detail text filled before the switch to
							// level 2, so that screen opens with this plan.
							currentSelectResult = position;// 更新当前选择的结果
							initDetailedResult();// 更新显示的结果
							currentLevel++;
							showLevel(currentLevel);// 从结果列表界面进入下一级结果显示界面
						}
					});
				}
			});
		}
	}

	// 更新详细结果界面显示
	protected void initDetailedResult() {
		// -1 means no plan has been chosen, so the detail text is left as it is.
		if (currentSelectResult == -1) {
			return;
		} else {
			tvDetailedResult.setText(result.getPlan(currentSelectResult).getDetailedPlanTitle());
		}
	}

	// 切换显示的界面级别，同时根据情况配置部分共有控件显示与否
	private void showLevel(int level) {
		// Only the views each level needs are toggled. Other views keep the state an earlier level
		// left them in.
		switch (level) {
		case 0:
			// 搜索界面
			svSearch.setVisibility(View.VISIBLE);
			ivSearch.setClickable(true);
			llResults.setVisibility(View.GONE);
			if(flagIsSmallScreen){
				Log.d(TAG,"search page small screen hide the bottom");
				llBottom.setVisibility(View.GONE);
			}
			break;
		case 1:
			// 结果列表界面
			svSearch.setVisibility(View.GONE);
			llResults.setVisibility(View.VISIBLE);
			svResult.setVisibility(View.GONE);
			// If the bottom bar is not showing on the result list, the screen is treated as small.
			// The bar is shown here and hidden again at level 0.
			if (!llBottom.isShown()) {
				Log.d(TAG,"result page small screen show the bottom");
				flagIsSmallScreen = true;
				llBottom.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			// 结果详细信息界面
			svResult.setVisibility(View.VISIBLE);
			llResults.setVisibility(View.GONE);
			// Hiding the map matters when coming back from level 3 with the back key.
			mMapView.setVisibility(View.GONE);
			break;
		case 3:
			// 地图显示界面
			svResult.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 响应返回键,以实现层次切换
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps up one screen while currentLevel is above 0. At level 0 it falls through to
		// the default handling, which leaves the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentLevel > 0) {
				currentLevel--;
				showLevel(currentLevel);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 创建对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		// The POI dialog uses DIALOG_SELECT_START_ID, so the dialog is built here once with the title "选择站点". The
		// start and end prompts then change only tvPoiDialogTitle inside the shared poiDialogView.
		case DIALOG_SELECT_START_ID:
			dialog =  new Dialog(this);
			dialog.setTitle("选择站点");
			dialog.setContentView(poiDialogView);
		break;
		case DIALOG_SELECT_END_ID:
			dialog = new Dialog(this);
			dialog.setContentView(poiDialogView);
		break;
		default:
		break;
		}
		return dialog;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// The item id 0 is the one onOptionsItemSelected matches to open the settings screen.
		menu.add(0, 0, 0, "设置");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case 0:
			// 点击设置按钮所响应的事件
			Intent it = new Intent(BusSearch.this,SettingsActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// The ad manager is cleared before the activity itself is torn down.
		AdMogoManager.clear();
		super.onDestroy();
	}
	
	private static final String TAG = "BusSearch";
	private static final int DIALOG_SELECT_START_ID = 0;
	private static final int DIALOG_SELECT_END_ID = 1;
	private static final String[] POI_TYPE= {"","公交站","公交线路","地铁站","地铁线路"};
}
