/*
 * Bridges React Native JavaScript to AMap bus-line, bus-route and input-tip searches, and adds
 * helpers that start native activities, check sensors and write an .xls itinerary. Each search
 * method builds a query, registers this module as the listener and runs it asynchronously. The
 * matching callback turns the result into WritableMaps and emits them as device events. Route
 * search keeps the last result in busPaths and busEvent, so getBusRoute can only describe a route
 * after onBusRouteSearched has stored a successful result. createExcel lays out rows through the
 * two writeCell overloads, which size row heights with getExcelCellAutoHeight and getregex.
 */
package com.fensarex;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;

import camera.MainActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import location_select.MapActivity;
import location_select.ZujiMapActivity;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

public class ReactBusModule extends ReactContextBaseJavaModule implements BusLineSearch.OnBusLineSearchListener
        ,RouteSearch.OnRouteSearchListener,Inputtips.InputtipsListener{
    /**
     * Holds the most recently constructed module and is set in the constructor, so getInstance
     * returns null until the bridge has created one.
     */
    private static ReactBusModule _instance;
    private ReactAMapView rnAMap;
    private BusLineSearch busLineSearch;
    private BusLineQuery busLineQuery;
    /**
     * Formats first and last bus times as hours and minutes for the line-search events.
     */
    private SimpleDateFormat sf=new SimpleDateFormat("HH:mm");
    private RouteSearch routeSearch;
    /**
     * Paths from the last successful bus route search, read by index in getBusRoute and cleared to
     * null when a new route search starts.
     */
    private List<BusPath> busPaths;
    /**
     * Summary map of the last route search, holding the "list" array that getBusRoute merges into
     * its event.
     */
    private WritableMap busEvent;
    public ReactBusModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _instance = this;
    }
    public static ReactBusModule getInstance(){
        return _instance;
    }
    /**
     * 设置AmapView
     * @param amap
     */
    public void setRnAmap(ReactAMapView amap){
        this.rnAMap = amap;
    }
    /**
     * 取得当前类的name
     */
    @Override
    public String getName(){
        return "AMapBusManager";
    }
    @ReactMethod
    public void searchLineByLineName(String searchName,String city,int page,int pageSize){
        // An empty line name starts no search and emits no event.
        if(!"".equals(searchName)){
            // Replacing the shared busLineQuery field lets onBusLineSearched drop results whose
            // query is not the latest one.
            busLineQuery = new BusLineQuery(searchName, BusLineQuery.SearchType.BY_LINE_NAME, city);
            busLineQuery.setPageSize(pageSize);
            busLineQuery.setPageNumber(page);
            busLineSearch = new BusLineSearch(getReactApplicationContext(), busLineQuery);
            busLineSearch.setOnBusLineSearchListener(this);
            busLineSearch.searchBusLineAsyn();
        }
    }
    @ReactMethod
    public void searchBusStation(String keyword,String city,String code){
        // A null or empty keyword starts no request, so JS receives no searchBusStation event.
        if (!AMapUtil.IsEmptyOrNullString(keyword)) {
            InputtipsQuery inputquery = new InputtipsQuery(keyword, city);
            // Restricts tips to the given city, and code is passed through as the type filter.
            inputquery.setCityLimit(true);
            inputquery.setType(code);
            Inputtips inputTips = new Inputtips(getReactApplicationContext(), inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }
    @ReactMethod
    public void startAR(){
        // Needs a current activity, because it is used both to build the intent and to start the
        // camera MainActivity.
        Intent intent=new Intent(getCurrentActivity(),MainActivity.class);

        getCurrentActivity().startActivity(intent);
    }
    @ReactMethod
    public void searchLineByID(String lineId,String city){
        // Also overwrites busLineQuery, so an ID search supersedes any pending name search, whose
        // result is then ignored by the query check.
        busLineQuery = new BusLineQuery(lineId, BusLineQuery.SearchType.BY_LINE_ID, city);
        BusLineSearch busLineSearch = new BusLineSearch(getReactApplicationContext(), busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();
    }
    @ReactMethod
    public void startLocationSelect(ReadableArray latlngs,String name){
        // latlngs is read in [lng, lat] order: index 1 goes to the "lat" extra and index 0 to
        // "lng". The result comes back to the current activity under request code 999.
        Intent intent=new Intent(getCurrentActivity(), MapActivity.class);
        intent.putExtra("lat",latlngs.getDouble(1));
        intent.putExtra("lng",latlngs.getDouble(0));
        intent.putExtra("name",name);
        getCurrentActivity().startActivityForResult(intent,999);
    }
    @ReactMethod
    public void getExcel(ReadableMap data){
        createExcel(data);
    }
    /**
     * 获得excel文件对应的intent
     *
     * @param file 文件
     * @return 匹配的打开excel的intent'
     */
    public Intent getExcelFileIntent(File file) {
        // Builds a VIEW intent with a file Uri and the Excel MIME type. NEW_TASK is set so the
        // intent can also be started from a non-activity context.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }
    public void createExcel(ReadableMap data){
        // 建立并配置文件保存路径
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        // Writes into an "Excel" folder under external storage, created with its parents when it
        // does not exist yet.
        File dir = new File(sdcardPath + File.separator + "Excel");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 创建一个工作薄
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.getCreationHelper();
        // 创建一个sheet页
        HSSFSheet sheet = wb.createSheet("new Sheet");
        // 配置列宽
        sheet.setColumnWidth(1, 3840);
        sheet.setColumnWidth(0, 3840);
        sheet.setColumnWidth(2, 3840);
        // 创建样式
        HSSFFont hssfFont = wb.createFont();
        hssfFont.setFontHeightInPoints((short) 14);
        HSSFCellStyle cellStyle = wb.createCellStyle();
        cellStyle.setWrapText(true);
        cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        cellStyle.setFont(hssfFont);

        // 标题
        if(data.hasKey("title")){
            // Title and description each span columns 0 to 2 of rows 0 and 1. Body rows start at
            // row 2 even when either key is missing, leaving that row empty.
            writeCell(sheet, cellStyle, 0, 0, 0, 2, data.getString("title"));
        }
        // 副标题
        if(data.hasKey("desc")){
            writeCell(sheet, cellStyle, 1, 0, 1, 2, data.getString("desc"));
        }
        // 主体数据
        ReadableArray array=data.getArray("zujiDatas");
        int lineIndex=2;
        for(int i=0;i<array.size();i++){
            ReadableArray map=array.getArray(i);
            // For two days with 3 and 2 entries, rows are: 2 header of day 1, 3 to 5 entries, 6
            // header of day 2, 7 to 8 entries.
            writeCell(sheet, cellStyle, lineIndex, 0, lineIndex, 2, "第"+(i+1)+"天("+map.getMap(0).getString("date")+")");
            lineIndex++;
            for(int j=0;j<map.size();j++){
                ReadableMap content=map.getMap(j);
                // Drops the first 11 characters of "time", so a "yyyy-MM-dd HH:mm" value keeps
                // just "HH:mm"; a shorter string throws. The key "titile" is read as spelled, and
                // a missing "desc" becomes an empty cell.
                writeCell(sheet, cellStyle, lineIndex, 0, new String[]{content.getString("time").substring(11),content.getString("titile"),(content.hasKey("desc")?content.getString("desc"):"")});
                lineIndex++;
            }
        }

        // 保存文件
        String path = dir.getAbsolutePath() + File.separator + new Date().getTime() + ".xls";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            wb.write(fos);
            fos.close();
            // 打开生成的文件
            Intent intent = getExcelFileIntent(new File(path));
            // The spreadsheet is opened only after a successful write; a failed open or write just
            // prints the stack trace and shows nothing.
            getCurrentActivity().startActivity(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one unmerged row, putting content[i] in column cellIndex+i. The row height comes from
     * the longest string at 5 units per line.
     */
    public void writeCell(Sheet sheet,HSSFCellStyle cellStyle,int rowIndex,int cellIndex, String[] content){
        Row row = sheet.createRow(rowIndex);
        // Tracks the longest string by character count, so with ["09:30","visit a museum",""] the
        // height is computed from "visit a museum".
        String maxStr="";
        for (int i=cellIndex;i<content.length;i++){
            Cell cell = row.createCell(cellIndex+i);
            cell.setCellValue(content[i]);
            if(content[i].length()>maxStr.length()){
                maxStr=content[i];
            }
            cell.setCellStyle(cellStyle);
        }
        // Reads content[1], so callers must pass at least two strings.
        System.out.println(getExcelCellAutoHeight(maxStr,5)+"==========="+content[1]);
        row.setHeightInPoints(getExcelCellAutoHeight(maxStr,5));
    }
    /**
     * Merges the rectangle from (sRowIndex, sCellIndex) to (eRowIndex, eCellIndex) and writes the
     * text and style only into its top-left cell, which is what POI displays for a merged region.
     */
    public void writeCell(Sheet sheet,HSSFCellStyle cellStyle,int sRowIndex, int sCellIndex, int eRowIndex, int eCellIndex, String content){
        CellRangeAddress cra = new CellRangeAddress(sRowIndex, eRowIndex, sCellIndex, eCellIndex);
        sheet.addMergedRegion(cra); // 根据cra赋值给cell 合并列
        Row row = sheet.createRow(sRowIndex);
        Cell cell = row.createCell(sCellIndex);
        cell.setCellValue(content);
        cell.setCellStyle(cellStyle);
        // Uses 16 units per line, since the merged text spans all three 15-character columns.
        row.setHeightInPoints(getExcelCellAutoHeight(content,16));
    }

    /**
     * 在指定范围内(比如每行最多能放20个汉字)进行折行，根据英文与汉字长度比(英文单词之间取空格长度,一个英文或半个汉字为0.5),按输出结果最多行去匹配单元格行高(一行默认高度20)
     * @param str 当前行字符串内容
     * @param fontCountInline 每行容纳字体个数
     * @return 行高度
     */
    public float getExcelCellAutoHeight(String str, int fontCountInline){
        // Sums the weight of every character from getregex, divides by units per line, drops the
        // fraction and adds one line at 20 points each.
        float defaultRowHeight = 20;//默认行高度
        float defaultCount = 0; //总字数
        // Example with fontCountInline 5: "abc中文" weighs 0.5*3 + 1*2 = 3.5, and 3.5/5 truncates to
        // 0, giving 1 line or 20 points. Twelve Chinese characters weigh 12, giving 12/5 → 2, plus
        // one, for 60 points. An empty string still yields 20.
        for (int i = 0; i < str.length(); i++) {
            float ff=getregex(str.substring(i, i+1));
            defaultCount+=ff;
        }

        return (((int)(defaultCount/fontCountInline))+1)*defaultRowHeight;
    }
    /**
     * 判断是否是英文 空格、字母或数字算0.5个汉字
     * @param s
     */
    public float getregex(String s){
        // Space and ASCII letters or digits keep weight 0.5. A character in the CJK ideograph
        // range or outside the single-byte range counts 1. Other single-byte characters, such as
        // punctuation, also stay at 0.5.
        float fontCount = 0.5f;
        if(!" ".equals(s) && !(Pattern.compile("^[A-Za-z0-9]+$").matcher(s)).matches()){
            // The string passed here is always a single character from getExcelCellAutoHeight, so
            // each pattern tests just that character.
            if (Pattern.compile("[\u4E00-\u9FA5]+$").matcher(s).matches()) {
                fontCount=1f;
            }else{
                if(Pattern.compile("[^\\x00-\\xff]").matcher(s).matches()){
                    //双字节字符(包括汉字)
                    fontCount=1f;
                }
            }
        }
        return fontCount;
    }
    @ReactMethod
    public void searchBusRouteByPoint(double slat,double slng,double elat,double elng,String city,int nightflag){
        // Clears the previous route so getBusRoute cannot mix old paths with a summary from a new
        // search before onBusRouteSearched stores fresh data.
        busPaths=null;
        busEvent=null;
        routeSearch=new RouteSearch(getReactApplicationContext());
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(slat, slng), new LatLonPoint(elat, elng));
        // nightflag is passed through unchanged, and the mode argument is fixed at 0.
        RouteSearch.BusRouteQuery query=new RouteSearch.BusRouteQuery(fromAndTo,0,city,nightflag);
        routeSearch.calculateBusRouteAsyn(query);
    }
    @ReactMethod
    public void getSensorEnable(Callback callback){
        SensorManager sensorManager= (SensorManager) getCurrentActivity().getSystemService(Context.SENSOR_SERVICE);
        // Counts every sensor whose type is magnetic field or accelerometer. A count of two or
        // more reports (1, "success"), and fewer reports (0, "fail").
        List<Sensor> sensors=sensorManager.getSensorList(Sensor.TYPE_ALL);
        int num=0;
        for (Sensor sensor:sensors){
            if(sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD||sensor.getType()==Sensor.TYPE_ACCELEROMETER){
                num++;
            }
        }
        if(num<2){
            callback.invoke(0,"fail");
        }else{
            callback.invoke(1,"success");
        }
    }
    @ReactMethod
    public void startZujiMap(ReadableArray latlngs,int width,ReadableArray colors,ReadableArray urls,ReadableArray dates){
        // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is set: Android
        // requires a new task when starting an activity outside an activity context.
        Intent intent=new Intent(getReactApplicationContext(), ZujiMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each ReadableArray is copied element by element into a primitive or String array, so it
        // can be carried as an intent extra.
        double[] l=new double[latlngs.size()];
        for (int i=0;i<latlngs.size();i++){
            l[i]=latlngs.getDouble(i);
        }
        int[] c=new int[colors.size()];
        for (int i=0;i<colors.size();i++){
            c[i]=colors.getInt(i);
        }
        String[] u=new String[urls.size()];
        for (int i=0;i<urls.size();i++){
            u[i]=urls.getString(i);
        }
        String[] d=new String[dates.size()];
        for (int i=0;i<dates.size();i++){
            d[i]=dates.getString(i);
        }
        intent.putExtra("latlngs",l);
        intent.putExtra("width",width);
        intent.putExtra("colors",c);
        intent.putExtra("urls",u);
        intent.putExtra("dates",d);
        getReactApplicationContext().startActivity(intent);
    }
    @ReactMethod
    public void getBusRoute(int index){
        WritableMap result= Arguments.createMap();
        WritableArray events=Arguments.createArray();
        // Each step can give two events: a type 0 walk event with coordinates, distance and
        // seconds, then a type 1 event with the step's bus lines.
        BusPath busPath=busPaths.get(index);
        for(BusStep busStep:busPath.getSteps()){
            WritableMap event= Arguments.createMap();
            RouteBusWalkItem walk=busStep.getWalk();
            List<RouteBusLineItem> lines=busStep.getBusLines();
            if(walk!=null){
                event.putDouble("sLat",walk.getOrigin().getLatitude());
                event.putDouble("sLng",walk.getOrigin().getLongitude());
                event.putDouble("eLat",walk.getDestination().getLatitude());
                event.putDouble("eLng",walk.getDestination().getLongitude());
                event.putDouble("dis",walk.getDistance());
                event.putInt("time",(int)walk.getDuration());
                event.putInt("type",0);
                events.pushMap(event);
                // A fresh map is started after the walk event is pushed, so the bus data of the
                // same step goes into a separate event.
                event= Arguments.createMap();
            }
            if(lines!=null&&lines.size()>0){
                WritableArray busList=Arguments.createArray();
                for (RouteBusLineItem line:lines){
                    WritableMap bus=Arguments.createMap();
                    bus.putInt("num",line.getPassStationNum());
                    bus.putString("name",line.getBusLineName());
                    String stations="";
                    for (BusStationItem item:line.getPassStations()) {
                        stations+=item.getBusStationName()+",";
                    }
                    // Joins the passed station names with commas and cuts the trailing comma; with
                    // no stations the string stays empty.
                    bus.putString("stations",stations.substring(0,stations.length()==0?0:stations.length()-1));
                    // The hasKey guards keep "ori" and "dic" from the first line in the step's
                    // list, even when it lists alternative lines.
                    if(!event.hasKey("ori")){
                        event.putString("ori",line.getDepartureBusStation().getBusStationName());
                    }
                    if(!event.hasKey("dic")){
                        event.putString("dic",line.getArrivalBusStation().getBusStationName());
                    }
                    busList.pushMap(bus);
                }
                event.putArray("busList",busList);
                event.putInt("type",1);
                events.pushMap(event);
            }
        }
        result.putArray("bus",events);
        // The route summary list from the last search is copied in, when one exists, so JS receives
        // it together with the steps.
        if(busEvent!=null&&busEvent.hasKey("list")){
            result.merge(busEvent);
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getBusRoute", result);
    }
    @Override
    public void onBusLineSearched(BusLineResult result, int rCode) {
        // Only code 1000 is handled as success; any other code goes to ToastUtil.showerror and
        // emits nothing.
        if (rCode == 1000) {
            // Results whose query is not the current busLineQuery are ignored, since a newer
            // search has replaced the field.
            if (result != null && result.getQuery() != null
                    && result.getQuery().equals(busLineQuery)) {
                if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    List<BusLineItem> lineItems = result.getBusLines();
                    WritableMap info= Arguments.createMap();
                    // At most the first two lines are reported, under keys suffixed with 0 and 1.
                    // The break stops early when fewer lines came back, so an empty list emits an
                    // empty map.
                    for(int j=0;j<2;j++){
                        if(j==lineItems.size()){
                            break;
                        }
                        // Each line has its own try block, so an exception in one line's data
                        // omits that line's keys but still emits the other.
                        try {
                            BusLineItem item=lineItems.get(j);
                            WritableMap timeAndP=Arguments.createMap();
                            WritableArray stations=Arguments.createArray();
                            List<BusStationItem> stationItems=item.getBusStations();
                            int nearestIdx=0;
                            // -1 marks that no distance has been seen yet. nearestIdx stays 0 when
                            // the current location is unknown.
                            float nearestDistance=-1;
                            timeAndP.putString("id",item.getBusLineId());
                            timeAndP.putString("startTime",item.getFirstBusTime()!=null?sf.format(item.getFirstBusTime()):"");
                            timeAndP.putString("endTime",item.getLastBusTime()!=null?sf.format(item.getLastBusTime()):"");
                            timeAndP.putString("startStop",item.getOriginatingStation());
                            timeAndP.putString("endStop",item.getTerminalStation());
                            timeAndP.putDouble("basicPrice",item.getTotalPrice());
                            for(int i=0;i<stationItems.size();i++){
                                BusStationItem stationItem=stationItems.get(i);
                                WritableMap station=Arguments.createMap();
                                double lat=stationItem.getLatLonPoint().getLatitude();
                                double lng=stationItem.getLatLonPoint().getLongitude();
                                station.putDouble("latitude",lat);
                                station.putDouble("longitude",lng);
                                station.putDouble("lat",lat);
                                station.putDouble("lng",lng);
                                // Distances are measured only when ReactAMapLocationModule has an
                                // instance and a location. Otherwise stations carry no "distance"
                                // key.
                                if(ReactAMapLocationModule.getInstance()!=null&&ReactAMapLocationModule.getInstance().getLocationPos()!=null){
                                    float distance=AMapUtils.calculateLineDistance(new LatLng(lat,lng),ReactAMapLocationModule.getInstance().getLocationPos());
                                    station.putDouble("distance",distance);
                                    // With station distances 300, 120 and 500 metres, the first
                                    // sets nearestDistance to 300 at index 0, the second lowers it
                                    // to 120 and sets nearestIdx to 1, and the third changes
                                    // nothing.
                                    if(nearestDistance==-1){
                                        nearestDistance=distance;
                                    }else{
                                        if(distance<nearestDistance){
                                            nearestDistance=distance;
                                            nearestIdx=i;
                                        }
                                    }
                                }
                                station.putString("name",stationItem.getBusStationName());
                                station.putString("id",stationItem.getBusStationId());
                                stations.pushMap(station);
                            }
                            info.putInt("nearestIdx"+j,nearestIdx);
                            info.putArray("stations"+j,stations);
                            info.putMap("lineData"+j,timeAndP);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onLinesSearch", info);
                } else if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
                    List<BusLineItem> lineItems = result.getBusLines();
                    try{
                        // Only the first line of an ID search is reported. An empty list throws
                        // here, is caught, and leaves JS without an onStationsSearch event.
                        BusLineItem item=lineItems.get(0);
                        WritableMap info= Arguments.createMap();
                        WritableMap timeAndP=Arguments.createMap();
                        info.putString("id",item.getBusLineId());
                        info.putString("name",item.getBusLineName());
                        WritableArray stations=Arguments.createArray();
                        List<BusStationItem> stationItems=item.getBusStations();
                        int nearestIdx=0;
                        float nearestDistance=-1;
                        timeAndP.putString("startTime",item.getFirstBusTime()!=null?sf.format(item.getFirstBusTime()):"");
                        timeAndP.putString("endTime",item.getLastBusTime()!=null?sf.format(item.getLastBusTime()):"");
                        timeAndP.putString("startStop",item.getOriginatingStation());
                        timeAndP.putString("endStop",item.getTerminalStation());
                        timeAndP.putDouble("basicPrice",item.getTotalPrice());
                        for(int i=0;i<stationItems.size();i++){
                            BusStationItem stationItem=stationItems.get(i);
                            WritableMap station=Arguments.createMap();
                            double lat=stationItem.getLatLonPoint().getLatitude();
                            double lng=stationItem.getLatLonPoint().getLongitude();
                            // Like the name search, each station carries the same coordinates
                            // under both latitude/longitude and lat/lng keys.
                            station.putDouble("latitude",lat);
                            station.putDouble("longitude",lng);
                            station.putDouble("lat",lat);
                            station.putDouble("lng",lng);
                            if(ReactAMapLocationModule.getInstance()!=null&&ReactAMapLocationModule.getInstance().getLocationPos()!=null){
                                float distance=AMapUtils.calculateLineDistance(new LatLng(lat,lng),ReactAMapLocationModule.getInstance().getLocationPos());
                                station.putDouble("distance",distance);
                                if(nearestDistance==-1){
                                    nearestDistance=distance;
                                }else{
                                    if(distance<nearestDistance){
                                        nearestDistance=distance;
                                        nearestIdx=i;
                                    }
                                }
                            }
                            station.putString("name",stationItem.getBusStationName());
                            station.putString("id",stationItem.getBusStationId());
                            stations.pushMap(station);
                        }
                        info.putInt("nearestIdx",nearestIdx);
                        info.putArray("stations",stations);
                        info.putMap("lineData",timeAndP);
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onStationsSearch", info);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtil.showerror(getReactApplicationContext(), rCode);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        // Non-success codes show a toast and return before busPaths or busEvent is set, so they
        // stay null from searchBusRouteByPoint.
        if (rCode != 1000) {
            ToastUtil.showerror(getReactApplicationContext(), rCode);
            return;
        }
        // Stored so getBusRoute can later expand a chosen path into detailed steps.
        busPaths=busRouteResult.getPaths();
        busEvent=Arguments.createMap();
        WritableArray lineArray=Arguments.createArray();
        for(BusPath bp:busRouteResult.getPaths()){
            WritableMap lineEvent=Arguments.createMap();
            lineEvent.putInt("time",(int)bp.getDuration());
            // Math.round on the float cost gives an int yuan amount, so a cost of 3.5 is reported
            // as 4.
            lineEvent.putInt("money", Math.round(bp.getCost()));
            // Stays null for a path with no bus step, and is then sent to JS as null.
            String firstStation=null;
            String busLine="";
            int num=0;
            int walkTime=0;
            for(BusStep bs:bp.getSteps()){
                if(bs.getBusLines().size()!=0){
                    for (RouteBusLineItem busLineItem:bs.getBusLines()){
                        if(firstStation==null)
                            firstStation=busLineItem.getDepartureBusStation().getBusStationName();
                        // Each line name is cut at its first "(" and followed by ",". The lines
                        // after the loop then drop the last comma and close the step with "*". For
                        // example, a step with "1路(A--B)" and "2路" gives "1路,2路*", and a later
                        // step with "5路(X)" makes it "1路,2路*5路*".
                        busLine+=busLineItem.getBusLineName().substring(0,busLineItem.getBusLineName().indexOf("(")==-1?busLineItem.getBusLineName().length():busLineItem.getBusLineName().indexOf("("))+",";
                    }
                    // Counts stops of only the first line listed in each bus step. Two steps of 6
                    // and 4 passed stations give num 10.
                    num+=bs.getBusLines().get(0).getPassStationNum();
                    busLine=busLine.substring(0,busLine.length()==0?0:busLine.length()-1);
                    busLine+="*";
                }
                // Every step's walk counts, the walk-only step to the destination included.
                if(bs.getWalk()!=null){
                    walkTime+=bs.getWalk().getDuration();
                }
            }
            lineEvent.putDouble("walkDic",bp.getWalkDistance());
            lineEvent.putInt("totalTime",(int)bp.getDuration());
            // Summed from walk durations, as reported by the SDK, of every step.
            lineEvent.putDouble("walkTime", walkTime);
            // Removes the final "*" that closes the last step. An empty busLine, from a path with
            // no bus step, stays empty.
            lineEvent.putString("lineName",busLine.substring(0,busLine.length()==0?0:busLine.length()-1));
            lineEvent.putString("firstStation",firstStation);
            lineEvent.putInt("num",num);
            lineArray.pushMap(lineEvent);
        }
        busEvent.putArray("list",lineArray);
        // The event name is spelled "onBusRouteSreach" and must match the listener name used on
        // the JS side. A copy is sent, because sending a map uses it up and getBusRoute reads
        // busEvent later.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onBusRouteSreach", busEvent.copy());
    }

    /**
     * Drive, walk and ride callbacks are required by OnRouteSearchListener. They are empty because
     * only bus routes are requested.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Any code other than 1000 shows the toast and emits nothing.
        if (i != 1000) {
            ToastUtil.showerror(getReactApplicationContext(), i);
            return;
        }
        WritableMap event= Arguments.createMap();
        WritableArray lineArray=Arguments.createArray();
        // Each tip becomes one list entry with its name, POI id, adcode and type code, in the
        // order the SDK returned them.
        for(Tip tip:list){
            WritableMap lineEvent=Arguments.createMap();
            lineEvent.putString("name",tip.getName());
            lineEvent.putString("poiId",tip.getPoiID());
            lineEvent.putString("adCode",tip.getAdcode());
            lineEvent.putString("typeCode",tip.getTypeCode());
            lineArray.pushMap(lineEvent);
        }
        event.putArray("list",lineArray);
        // Emitted under the same name as the searchBusStation method, so JS listens for
        // "searchBusStation" to receive the tips.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("searchBusStation", event);
    }
}
