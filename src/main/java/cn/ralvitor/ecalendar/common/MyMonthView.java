/*
 * Draws one month as a seven-column grid of day cells and turns taps and long presses on it into
 * 1-based cell positions for listeners. The caller hands in a flat list of EventInfo, one entry
 * per cell, where a day of zero or less marks an empty padding cell. setEvents fills each entry's
 * title and colour through applyTitles, builds a parallel list of per-cell event names and colours
 * in buildCellInfos, and records the month from the seventh entry. onDraw sizes the grid from the
 * stored cell height and paints each row with drawRow, which adds holiday badges and event dots.
 * The selection is kept as a 1-based row and column, with 0 meaning none, and is shared by the
 * setters, the tap handler and the drawing code.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.model.ScheduleEvent;

public class MyMonthView extends ImageView implements OnGestureListener
{
    private final String TAG = "MyMonthView";
    
	private Context context;
    private Paint textPaint;
    // 节日、假期、事件
	private Paint subTextPaint;
	private Paint borderPaint;
	private Paint markPaint;
	private Paint lunarPaint;
	private Bitmap todayBitmap;
	private Bitmap selectedBitmap;
	
	/**
	 * Per-cell summaries built by buildCellInfos, one MonthCellData per entry of the event list,
	 * so the two lists share indices.
	 */
	private ArrayList cellInfos = new ArrayList();
	/**
	 * Flat month grid with seven entries per row; entries whose day is zero or less are padding
	 * cells, skipped by drawing and hit-testing.
	 */
	private ArrayList events = new ArrayList();

	private float viewWidth = 0f, viewHeight = 0f;
	public float cellWidth = 0f;
	public int totalHeight = 0, cellHeight = 0;
    /**
     * Pixel corner of the selected cell; drawRow compares each cell's origin against it to choose
     * white text.
     */
    private float selectedX = -1f, selectedY = -1f;
    /**
     * 1-based grid coordinates of the selection, where 0 in either means nothing is selected. List
     * index i maps to row i/7+1 and column i%7+1, so i = 9 gives row 2, column 3.
     */
    private int selectedColumn = 0, selectedRow = 0;
    
    private GestureDetector gestureDetector;
    private Vibrator vibrator;
	private float density = 0;
	
	private boolean needsRedraw = true;          
	/**
	 * Today's date with a 1-based month, matching how EventInfo fields are compared everywhere
	 * here; refreshed by updateToday.
	 */
	private int todayYear = -1, todayMonth = -1, todayDay = -1;
	private int currentDay = 0;           
	
	private int maxLines = 0;
	
	private OnIndexChangedListener dateSelectListener;
	/**
	 * Year and month of the grid's seventh entry, set in setEvents and checked by
	 * refreshIfSelected to tell which month this view shows.
	 */
	private int anchorYear, anchorMonth;
	private OnPageChangedListener longPressListenere;
	
	/**
	 * ARGB values written into MonthCellData.values by event kind in buildCellInfos.
	 */
	private int holidayColor = 2013230848;
	private int shiftColor = 1996530162;
	private int restColor = 2011573806;
	private int workColor = 2003418899;
	private int noneColor = 2010729689;
	
	
    public MyMonthView(Context ctx){
    	super(ctx);
    	this.context = ctx;
    	initPaints();
    }

    public MyMonthView(Context ctx, AttributeSet attrs){
    	super(ctx, attrs);
    	this.context = ctx;
        initPaints();
    }

    /**
     * Creates the gesture detector, the vibrator and the five paints; runs from both constructors,
     * before any events are set.
     */
    private void initPaints(){
    	gestureDetector = new GestureDetector(context, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        
		density = this.getResources().getDisplayMetrics().density;
    	
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Align.LEFT);
        
        Typeface face = Typeface.createFromAsset(this.getResources().getAssets(), "etouch_cg.ttf");
        textPaint.setTypeface(face);
        textPaint.setTextSize(CalendarUtils.dipToPx(context, 16));
        
        subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setAntiAlias(true);
        subTextPaint.setFilterBitmap(true);
        subTextPaint.setColor(Color.BLUE);
        subTextPaint.setTextAlign(Align.LEFT);
        subTextPaint.setTextSize(CalendarUtils.dipToPx(context, 10));

        lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setFilterBitmap(true);
        lunarPaint.setTextAlign(Align.LEFT);
        lunarPaint.setTextSize(CalendarUtils.dipToPx(context, 10));
                
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setColor(Color.rgb(255, 102, 0));
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(3);
        
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setAntiAlias(true);
        markPaint.setFilterBitmap(true);
        markPaint.setColor(Color.WHITE);
        markPaint.setTextAlign(Align.CENTER);
        markPaint.setTextSize(CalendarUtils.dipToPx(context, 8));
        
        // On exactly 2x and 3x screens the dp-based sizes above are replaced by fixed pixel sizes;
        // at 2x the 16 dp day text would be 32 px but becomes 45 px. Other densities keep the dp
        // sizes.
        float density = context.getResources().getDisplayMetrics().density;
        if(density == 2){
        	textPaint.setTextSize(45);
        	subTextPaint.setTextSize(27);
        	markPaint.setTextSize(23);
        	
        }else if(density == 3){
        	textPaint.setTextSize(67);
        	subTextPaint.setTextSize(40);
        	markPaint.setTextSize(34);
        }
        
        updateToday();
    }
    
	/**
	 * Calendar.MONTH counts from 0, hence the +1 so todayMonth matches EventInfo.month. The values
	 * are cached, so this must be called again for a new date to move the today highlight.
	 */
	public void updateToday() {
		Calendar today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		todayMonth = today.get(Calendar.MONTH) + 1;
		todayDay = today.get(Calendar.DATE);
	}
	
	/**
	 * Moves the selection to the cell whose day equals currentDay without rebuilding titles or
	 * cell data. When that day is today the selection stays cleared, since today has its own
	 * background; if several entries matched, the last would win.
	 */
	public void setCurrentDay(int currentDay) {
		selectedColumn = selectedRow = 0;
		this.currentDay = currentDay;
		
		if (events != null && events.size() > 0) {
			for (int i = 0; i < events.size(); i++) {
				EventInfo info = (EventInfo)events.get(i);
				if (info.day <= 0)
					continue;
				if (info.day == currentDay) {
					if (info.year != todayYear || info.month != todayMonth || currentDay != todayDay) {
						selectedRow = (i) / 7 + 1;
						selectedColumn = i - (selectedRow - 1) * 7 + 1;
					}
				}
			}
		}
		
		invalidate();
	}
	
	/**
	 * Rebuilds only when this view shows the given year and month, as recorded in anchorYear and
	 * anchorMonth.
	 */
	public void refreshIfSelected(int year, int month) {
		if (anchorYear == year && anchorMonth == month) {
			refresh();
		}
	}
	
	public void setOnDateSelectListener(OnIndexChangedListener listener) {
		dateSelectListener = listener;
	}
	
	/**
	 * Replaces the month data: clears the selection, assigns titles, rebuilds cell summaries, then
	 * stores the list and records the anchor month. applyTitles and buildCellInfos also place the
	 * selection, using the rule that today is never selected.
	 */
	public void setEvents(ArrayList events, int day) {
		//reset selected index, row, col
		selectedColumn = selectedRow = 0;
		this.currentDay = day;
		
		if (events != null && events.size() > 0) {
			for (int i = 0; i < events.size(); i++) {
				EventInfo info = (EventInfo)events.get(i);
				if (info.day <= 0)
					continue;
				if (info.day == day && day != todayDay && info.year != todayYear && info.month != todayMonth) {
					selectedRow = (i) / 7 + 1;
					selectedColumn = i - (selectedRow - 1) * 7 + 1;
				}
			}
		}
		
		applyTitles(events, day);
		this.buildCellInfos(events, day);
		
		// Stored after the passes above, which work on the argument, so drawing and hit-testing
		// see the new list with its titles already set.
		this.events = events;
		
		if (events.size() > 0) {
			// The seventh entry, the last cell of the first row, supplies the anchor year and
			// month.
			EventInfo info = (EventInfo)events.get(6);
			anchorYear = info.year;
			anchorMonth = info.month;
		}
		
		invalidate();
	}
	
	/**
	 * Frees the two lazily decoded backgrounds; nulling them lets the next draw decode them again.
	 */
	public void recycleBitmaps() {
		if (todayBitmap != null) {
			todayBitmap.recycle();
			todayBitmap = null;
		}
		
		if (selectedBitmap != null) {
			selectedBitmap.recycle();
			selectedBitmap = null;
		}
	}
	
	/**
	 * Rebuilds cellInfos in place with one MonthCellData per entry, adding an empty one for
	 * padding cells and for days without sub-events so indices stay aligned with the event list.
	 * Sub-events with subCatId 5001, 998 or 999 are dropped and at most 10 of the rest are kept.
	 */
	public void buildCellInfos(ArrayList list, int day) {
		ArrayList cellDatas = cellInfos;
		cellDatas.clear();
    	// One builder is reused for every name; setLength(0) clears it for each sub-event.
    	StringBuilder sb = new StringBuilder();
		if (list != null && list.size() > 0) {
	    	for (int i = 0; i < list.size(); i++) {
	    		MonthCellData cellData = new MonthCellData(this);
	    		EventInfo info = (EventInfo)list.get(i);
	    		if (info.day <= 0) {
	    			cellDatas.add(cellData);
	    			continue;
	    		}
	    		
	    		// Same rule as applyTitles: select the matching day unless it is today.
	    		if (info.day == day && (info.year != todayYear || info.month != todayMonth || day != todayDay)) {
	    			this.selectedRow = (i) / 7 + 1;
	    			this.selectedColumn = i - (this.selectedRow - 1) * 7 + 1;
	    		}
	    		
	    		ArrayList holidays = info.getSortedSubEvents();
	    		if (holidays == null || holidays.size() <= 0) {
	    			cellDatas.add(cellData);
	    			continue;
	    		}
	    		ArrayList holidays2 = new ArrayList();
		    	for (int j = 0; j < holidays.size(); j++) {
		    		if (((ScheduleEvent)holidays.get(j)).subCatId == 5001)
		    			continue;
		    		if (((ScheduleEvent)holidays.get(j)).subCatId == 998)
		    			continue;
		    		if (((ScheduleEvent)holidays.get(j)).subCatId == 999)
		    			continue;
		    		holidays2.add(holidays.get(j));
		    	}
		    	
		    	// Capped at 10 slots, so 12 remaining sub-events fill only the first 10.
		    	cellData.setCount(Math.min(holidays2.size(), 10));
		    	for(int j = 0; j < cellData.count; j++) {
		    		sb.setLength(0);
		    		ScheduleEvent event = (ScheduleEvent)holidays2.get(j);
		    		
		    		// Kind picks the colour: 1 work, 3 shift, 4 rest, 5 holiday. Kinds 0 and 2 get
		    		// the none colour and skip the naming step, leaving names[j] unset by this
		    		// loop; other kinds get no colour here but still get a name.
		    		if (event.kind == 1){
		    			cellData.values[j] = workColor;
		    		} else if(event.kind == 2 || event.kind == 0){
		    			cellData.values[j] = noneColor;
		    			continue;
		    		}else if(event.kind == 3){
		    			if(!event.isDone){
		    				cellData.values[j] = shiftColor;
		    			}else{
		    				cellData.values[j] = shiftColor;
		    			}
		    		} else if(event.kind == 4){
		    			cellData.values[j] = restColor;
		    		} else if(event.kind == 5){
		    			cellData.values[j] = holidayColor;
		    		}
					
		    		// Kind 1 entries show their name, or a fixed string resource when it is empty;
		    		// all others show their title, or the type name for their subCatId.
		    		if (event.kind == 1) {
		    			if (event.name != null && !"".equals(event.name)) {
		    				sb.append(event.name);
		    			} else {
		    				sb.append(this.getResources().getString(R.string.wb));
		    			}
		    		} else {
		    			if (event.title != null && !"".equals(event.title)) {
		    				sb.append(event.title);
			    		} else {
			    			sb.append(CalendarUtils.getEventTypeName(context, event.subCatId));
			    		}
		    		}
		    		
		    		cellData.names[j] = sb.toString();
		    	}
		    	cellDatas.add(cellData);
	    	}
		}
	}
	
    /**
     * Recomputes titles and cell data from the stored list and day; the selection is cleared first
     * and placed again by those passes.
     */
    public void refresh() {
    	selectedColumn = selectedRow = 0;
    	applyTitles(events, this.currentDay);
    	buildCellInfos(events, this.currentDay);
    	this.invalidate();
    }
    
	/**
	 * Sets each real day's title and titleColor in place, reading the language type and the lunar
	 * and festival preferences once per call. Order of choice: the preferred sub-category's JSON
	 * title when festivals are shown; otherwise, with lunar shown, the festival, then
	 * otherFestival, then the lunar month name on lunar day 1 for language types 1 or below, else
	 * the lunar day name; with lunar hidden, an empty title.
	 */
	public void applyTitles(ArrayList inputData, int day) {
		if (inputData != null && inputData.size() > 0) {
	    	int languageType = ApplicationManager.getLanguageType();
	    	boolean showLunar = AppPreferences.getInstance(context).isLunarShowed();
	    	boolean showFestive = AppPreferences.getInstance(context).isFestivalShowed();
			for (int i = 0; i < inputData.size(); i++) {
				EventInfo info = (EventInfo)inputData.get(i);
				if (info.day <= 0)
					continue;
				
				if (info.day == day && (info.year != todayYear || info.month != todayMonth || day != todayDay)) {
	    			this.selectedRow = (i) / 7 + 1;
	    			this.selectedColumn = i - (this.selectedRow - 1) * 7 + 1;
	    		}
				
				JSONObject obj = info.findPreferredSubCat();
				String strTitle = null;
				if (obj != null) {
					try {
						// A missing or non-string title throws here; the exception is printed and
						// strTitle stays null, so the lunar path is taken.
						strTitle = obj.getString("title");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (strTitle != null && showFestive) {
					info.title = strTitle;
					info.titleColor = getResources().getColor(R.color.orange_dark);
				} else {
					if (showLunar) {
						if(!info.festival.equals("")) {
							info.title = info.festival;
							info.titleColor = getResources().getColor(R.color.orange_dark);
						} else if (!info.otherFestival.equals("")) {
							info.title = info.otherFestival;
							info.titleColor = getResources().getColor(R.color.orange_dark);
						} else {
							if (info.lunarDay == 1 && languageType <= 1)
								info.title = info.lunarMonthName;
							else
								info.title = info.lunarDayName;
							
							// Plain lunar text is white on highlighted days and light grey
							// otherwise, while festival titles use dark orange.
							if (info.highlight != 0)
								info.titleColor = Color.WHITE;
							else
								info.titleColor = Color.rgb(200, 200, 200);
						}
					} else {
						info.title = "";
					}
				}
			}
		}
	}
	
	public ArrayList<EventInfo> getEvents() {
		return events;
	}
	
	public int getCellHeight() {
		return cellHeight;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public int getSelectedColumn() {
		return selectedColumn;
	}

    @Override 
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
    }

    /**
     * Recomputes the grid geometry on each draw from the view width and the stored cell height,
     * then paints the selection background under every row.
     */
    @Override
    protected void onDraw(Canvas canvas){
    	super.onDraw(canvas);        
      
    	if(needsRedraw) {
    		canvas.drawColor(Color.WHITE);
            
	        Configuration config = this.getResources().getConfiguration();
	        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
	                
	        viewWidth = this.getWidth();
	        viewHeight = this.getHeight();
	        
	        // Rows are rounded up: 35 entries give 5 rows, 36 give 6.
	        int numRows = events.size() / 7 + (events.size() % 7 == 0 ? 0 : 1);
	        
	        cellHeight = AppPreferences.getInstance(this.context.getApplicationContext()).getMonthViewCellHeight();
	        totalHeight = numRows * cellHeight;
	        cellWidth = viewWidth / 7;
	        // Lines of event text that fit in a cell: height left after both text sizes and 12 dp,
	        // divided by one sub-text line plus 1 dp. With cellHeight 150 px, sizes 45 and 27 and
	        // 3 px per dp, (150-45-27-36)/(27+3) truncates to 1.
	        maxLines = (int)((cellHeight - (float)textPaint.getTextSize() - (float)subTextPaint.getTextSize() - CalendarUtils.dipToPx(context, 12)) / ((float)subTextPaint.getTextSize() + (float)CalendarUtils.dipToPx(context, 1)));
	        
	        if (selectedRow > 0 && selectedColumn > 0) {
	        	if (this.selectedBitmap == null)
	        		selectedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.month_small_bg);
	        	
	        	// The background is inset by half a badge glyph's width on each side and by the
	        	// badge text size top and bottom, the same inset drawRow uses for today.
	        	selectedX = (selectedColumn - 1) * cellWidth;
	        	selectedY = (selectedRow - 1) * cellHeight;
        		
        		int[] paintSize = this.measureText(markPaint, "假");
        		RectF rect = new RectF(selectedX + paintSize[0] / 2, selectedY + paintSize[1], selectedX + cellWidth - paintSize[0] / 2, selectedY + cellHeight - paintSize[1] );
        		canvas.drawBitmap(selectedBitmap, null, rect, null);
	        }
        	
	        for (int i = 0; i < numRows; i++) {
	            drawRow(i, canvas, isLandscape);
	        }
    	}
    }

    /**
     * Turns the tap point into a 1-based column, row and list position; with cellWidth 100 and
     * cellHeight 120, x 250 and y 241 give column 3, row 3, position 17. Real days other than
     * today become selected, while today or a padding or out-of-range cell clears the selection.
     * The listener hears every real day, today included.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	int x = (int)e.getX() + this.getScrollX();
    	int y = (int)e.getY() + this.getScrollY();
    	if (cellWidth != 0 && cellHeight != 0) {
	    	// Float division then ceil, so x = 0 gives column 0 and is rejected below; the row
	    	// uses integer division plus one for any remainder, which rounds up the same way.
	    	this.selectedColumn = (int)Math.ceil(x / cellWidth);
	    	this.selectedRow = y / cellHeight + (y % cellHeight > 0 ? 1 : 0); 		
	    	
	    	if (selectedColumn > 0 && selectedRow > 0) {
	    		int position = (selectedRow - 1) * 7 + selectedColumn ;
	    		// position is 1-based, hence position - 1 when indexing the event list.
	    		if (position <= this.events.size() && ((EventInfo)events.get(position - 1)).day > 0) {
	    			EventInfo info = (EventInfo)events.get(position - 1);
	    			
					if (info.year == todayYear && info.month == todayMonth && info.day == todayDay) {
						selectedColumn = 0;
						selectedRow = 0;
					} else {
						selectedX = (selectedColumn - 1) * cellWidth;
						selectedY = (selectedRow - 1) * cellHeight;
					}
					
					this.invalidate();
					if (dateSelectListener != null)
						dateSelectListener.onIndexChanged(position);
	    		} else {
	    			selectedColumn = 0;
					selectedRow = 0;
	    		}
	    	}
    	}

        return true;
    }

    /**
     * Same hit-test as a tap but leaves the selection alone; a real day vibrates for 100 ms and
     * reports its 1-based position to the long-press listener.
     */
    @Override
    public void onLongPress(MotionEvent e) {
    	int x = (int)e.getX() + this.getScrollX();
    	int y = (int)e.getY() + this.getScrollY();
    	if (cellWidth != 0 && cellHeight != 0) {
	    	int column = (int)Math.ceil(x / cellWidth);
	    	int row = y / cellHeight + (y % cellHeight > 0 ? 1 : 0);
	    	
	    	if (column > 0 && row > 0) {
	    		int position = (row- 1) * 7 + column;
	    		if (position <= this.events.size()) {    			
	    			if (((EventInfo)events.get(position - 1)).day > 0) {
	    				CalendarUtils.logTagged("i", TAG, "position:" + position);
	    				vibrator.vibrate(100);
	    				if (this.longPressListenere != null) {
	    					longPressListenere.onPageChanged(position);
	    				}
	    			}
	    		}
	    	}
    	}
    }
    
	@Override
	public boolean onDown(MotionEvent e) {
	
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	
	}
    
    /**
     * Every event goes to the gesture detector and is consumed, so the rest of each gesture keeps
     * arriving and taps and long presses can be recognised.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	gestureDetector.onTouchEvent(event);
        return true;
    }
    
    /**
     * Returns {width, height}: width is the sum of each character's width rounded up, height is
     * the paint's text size. Character widths 9.2 and 9.6 give 10 + 10 = 20.
     */
    private int[] measureText(Paint _paint, String str){
        int[] w_h = new int[2];
        
        int iRet = 0;
        int len = str.length();
        
        float[] widths = new float[1];
        char ch;
        for(int j = 0;j < len; j++){
            ch = str.charAt(j);            
            
            _paint.getTextWidths(String.valueOf(ch), widths);
            iRet += (int)Math.ceil(widths[0]);
        }
        
        w_h[0] = iRet;
        w_h[1] = (int) _paint.getTextSize();
        return w_h;
    }
    
    /**
     * Paints up to seven cells of one row, stopping at the end of the list and skipping padding
     * cells. In portrait each cell gets its day number and a title cut to four characters, with
     * today on its red background and the selected cell in white; badges and event dots are drawn
     * in both orientations.
     */
    private void drawRow(int rowIndex, Canvas canvas, boolean isLandscape) {
    	float y = cellHeight * rowIndex;    	
        subTextPaint.setColor(Color.argb(48, 0, 0, 0));
     // draw rows
    	int len = events.size();
        for (int i = 0; i < 7; i++) {
        	int index = rowIndex * 7 + i;
        	if (index >= len)
        		break;

        	float cellx = cellWidth * i;        	
    		EventInfo info = (EventInfo)events.get(index);
    		if (info.day <= 0) {           		
        		continue;
        	}          	
        	           
        	int[] paintSize = measureText(textPaint, String.valueOf(info.day));
			// Today's number is blue here, but in portrait it is set to dark orange below before
			// drawing.
			if (todayYear == info.year && todayMonth == info.month && todayDay == info.day) {
				textPaint.setColor(Color.rgb(0, 161, 242));
			} else {
				textPaint.setColor(Color.argb(138, 0, 0, 0));
			}
        	            
            String detail = (info.title.length() > 4) ? info.title.substring(0, 4):info.title;   

            subTextPaint.setTextSize(CalendarUtils.dipToPx(context, 12));
            subTextPaint.setColor(info.titleColor);
		    subTextPaint.setTextAlign(Align.LEFT);
		    
		    int[] paintSize2 = measureText(subTextPaint, detail);
            
            if (!isLandscape) {
            	if (todayYear == info.year && todayMonth == info.month && todayDay == info.day) {
        			if (this.todayBitmap == null) {
        				todayBitmap = (BitmapFactory.decodeResource(this.getResources(), R.drawable.month_small_bg_red));
        			}
        			int[] restSize = this.measureText(markPaint, "假");
    	    		RectF rect = new RectF(cellx + restSize[0] / 2, y + restSize[1], cellx + cellWidth - restSize[0] / 2, y + cellHeight - restSize[1] );
    	    		canvas.drawBitmap(todayBitmap, null, rect, null);
        			
        			textPaint.setColor(getResources().getColor(R.color.orange_dark));
        		} else if (cellx == selectedX && y == selectedY && selectedColumn != 0) {
        			textPaint.setColor(Color.WHITE);
    				subTextPaint.setColor(Color.WHITE);
        		}
        		// Number and title are centred as one block: with cellHeight 150, a 45 px number
        		// and a 36 px title the block starts (150-45-36)/2 = 34 px down, the number's
        		// baseline sits at 34+45 less 4 dp and the title's at 34+45+36 = 115.
        		canvas.drawText(String.valueOf(info.day), cellx + (cellWidth - paintSize[0]) / 2, y + (cellHeight - paintSize[1] - paintSize2[1])/2 + paintSize[1] - CalendarUtils.dipToPx(context, 4), textPaint);
        		canvas.drawText(detail, cellx + (cellWidth - paintSize2[0]) / 2, y + (cellHeight - paintSize[1] - paintSize2[1])/2 + paintSize[1] + paintSize2[1], subTextPaint);
            }
            
			// holidayType 2 gets the rest badge and 1 the work badge, only while festivals are
			// shown.
			if (AppPreferences.getInstance(context).isFestivalShowed() && (info.holidayType == 1 || info.holidayType == 2)) {
				drawBadge(canvas, cellx, y, info.holidayType);
        	}
            
            if (info.eventCount > 0)
            	drawDot(canvas, cellx, y, info.eventCount);
        }
    }
    
    /**
     * Draws a round badge near the cell's top-left corner, centred half a glyph width plus 3 dp in
     * and one text size down, with radius half the text size plus 3 dp. Type 2 is a filled dark
     * orange disc with white text; type 1 is a white disc with a dark orange ring and grey text.
     * markPaint is shared, so style, colour and stroke width are set each time.
     */
    private void drawBadge(Canvas canvas, float x, float y, int type) {
    	if (type == 2) {
    		// 假期     	
           	int[] paintSize = measureText(markPaint, "假");
           	markPaint.setStyle(Style.FILL);
           	float x2 = x + paintSize[0] / 2 + CalendarUtils.dipToPx(context, 3);
           	float y2 = y + paintSize[1];
           	markPaint.setColor(this.getResources().getColor(R.color.orange_dark));
           	canvas.drawCircle(x2, y2, paintSize[1] / 2 + CalendarUtils.dipToPx(context, 3), markPaint);
       		markPaint.setColor(Color.WHITE);
    	   	// markPaint centres text horizontally; dropping the baseline by half the text size
    	   	// less 1 dp centres it vertically in the disc.
    	   	canvas.drawText("休", x2, y2 + paintSize[1] / 2 - CalendarUtils.dipToPx(context, 1), markPaint);
    	} else if (type == 1){
    		// 工作日
    		int[]  paintSize = measureText(markPaint, "班");
           	float x2 = x + paintSize[0] / 2 + CalendarUtils.dipToPx(context, 3);
           	float y2 = y + paintSize[1];
    		markPaint.setStrokeWidth(3);
    		markPaint.setStyle(Style.FILL);
    		markPaint.setColor(Color.WHITE);
    		canvas.drawCircle(x2, y2, paintSize[1] / 2 + CalendarUtils.dipToPx(context, 3), markPaint);
    		markPaint.setStyle(Style.STROKE);
    		markPaint.setColor(this.getResources().getColor(R.color.orange_dark));
    		canvas.drawCircle(x2, y2, paintSize[1] / 2 + CalendarUtils.dipToPx(context, 3), markPaint);
    		
    		markPaint.setColor(Color.GRAY);
    		// Stroke width goes back to 0 so later fills and text drawn with markPaint are not
    		// affected by the ring.
    		markPaint.setStrokeWidth(0);
    		markPaint.setStyle(Style.FILL);
    		canvas.drawText("班", x2, y2 + paintSize[1] / 2 - CalendarUtils.dipToPx(context, 1), markPaint);
    	}
    }
    
    /**
     * 计划或提醒
     */
    private void drawDot(Canvas canvas, float x, float y, int count) {
    	// One dot whatever the count, centred horizontally with its centre two radii above the
    	// cell's bottom edge.
    	if (count > 0) {
    		int r = CalendarUtils.dipToPx(context, 3);
			markPaint.setStyle(Style.FILL);
			markPaint.setColor(this.getResources().getColor(R.color.orange_dark));
			canvas.drawCircle(x + cellWidth/2, y + cellHeight - r * 2, r, markPaint);
    	}
    }
}
