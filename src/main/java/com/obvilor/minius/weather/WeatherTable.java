/*
 * Holds string weather values for a My side and a Pair side. Each side has a today, a next-day and
 * a second-next-day slot of code, text, date and temperature, plus a current temperature, and the
 * Pair side alone adds PairTodayDay. The constructor sets all 27 fields to "", so any getter
 * returns an empty string rather than null until its setter runs. Callers fill the table one field
 * at a time through the setters, and same() overwrites every field with the values of another
 * table.
 */
package com.obvilor.minius.weather;

/**
 * No field is final and no method is synchronized, so an instance written on one thread and read
 * on another needs outside coordination.
 */
public class WeatherTable {

	
///////////////////////////MyWeatherPart//////////////////////
	private String MyTodayCode;
	private String MyTodayText;
	private String MyTodayDate;
	private String MyTodayTemp;
	
	/**
	 * A single current temperature, kept apart from the three day slots; it has no code, text or
	 * date of its own.
	 */
	private String MyCurrentTemp;
	
	/**
	 * The next-day and second-next-day slots repeat the four parts of the today slot, so a part
	 * added to one slot also needs adding to the others, to the constructor and to same().
	 */
	private String MyNextDayCode;
	private String MyNextDayText;	
	private String MyNextDayDate;
	private String MyNextDayTemp;
	
	private String MyNext2DayCode;
	private String MyNext2DayText;	
	private String MyNext2DayDate;
	private String MyNext2DayTemp;

///////////////////////PairWeatherPart//////////////////////////////
	private String PairTodayCode;
	private String PairTodayText;
	private String PairTodayDate;
	/**
	 * Has no My counterpart; same() copies it in its My block, not in its Pair block.
	 */
	private String PairTodayDay;
	private String PairTodayTemp;

	private String PairCurrentTemp;
	
	private String PairNextDayCode;
	private String PairNextDayText;	
	private String PairNextDayDate;
	private String PairNextDayTemp;
	
	private String PairNext2DayCode;
	private String PairNext2DayText;	
	private String PairNext2DayDate;
	private String PairNext2DayTemp;	

	/**
	 * Starting every field at "" lets callers call String methods on any getter result before it
	 * is filled; only a setter given null can make a getter return null.
	 */
	public WeatherTable()
	{
		MyTodayCode = "";
		MyTodayText = "";
		MyTodayDate = "";
		MyTodayTemp = "";
		
		MyCurrentTemp = "";
		
		MyNextDayCode = "";
		MyNextDayText= "";	
		MyNextDayDate = "";
		MyNextDayTemp = "";
		
		MyNext2DayCode = "";
		MyNext2DayText = "";	
		MyNext2DayDate = "";
		MyNext2DayTemp = "";

///////////////////////PairWeatherPart//////////////////////////////
		PairTodayCode = "";
		PairTodayText = "";
		PairTodayDate = "";
		PairTodayDay = "";
		PairTodayTemp = "";
		
		PairCurrentTemp = "";
		
		PairNextDayCode = "";
		PairNextDayText= "";	
		PairNextDayDate = "";
		PairNextDayTemp = "";
		
		PairNext2DayCode = "";
		PairNext2DayText= "";	
		PairNext2DayDate = "";
		PairNext2DayTemp = "";	
	
	
	}
	
	
	
	/**
	 * Getters return the stored reference; since String is immutable, a caller cannot change the
	 * table through it.
	 */
	public String getMyTodayCode() {
		return MyTodayCode;
	}

	/**
	 * Setters store the argument as given, with no trimming, checking or null test.
	 */
	public void setMyTodayCode(String myTodayCode) {
		MyTodayCode = myTodayCode;
	}

	public String getMyTodayText() {
		return MyTodayText;
	}

	public void setMyTodayText(String myTodayText) {
		MyTodayText = myTodayText;
	}

	public String getMyTodayDate() {
		return MyTodayDate;
	}

	public void setMyTodayDate(String myTodayDate) {
		MyTodayDate = myTodayDate;
	}
	
	public String getPairTodayDay() {
		return PairTodayDay;
	}

	public void setPairTodayDay(String pairTodayDay) {
		PairTodayDay = pairTodayDay;
	}

	public String getMyTodayTemp() {
		return MyTodayTemp;
	}

	public void setMyTodayTemp(String myTodayTemp) {
		MyTodayTemp = myTodayTemp;
	}

	public String getMyNextDayCode() {
		return MyNextDayCode;
	}

	public void setMyNextDayCode(String myNextDayCode) {
		MyNextDayCode = myNextDayCode;
	}

	public String getMyNextDayText() {
		return MyNextDayText;
	}

	public void setMyNextDayText(String myNextDayText) {
		MyNextDayText = myNextDayText;
	}

	public String getMyNextDayDate() {
		return MyNextDayDate;
	}

	public void setMyNextDayDate(String myNextDayDate) {
		MyNextDayDate = myNextDayDate;
	}

	public String getMyNextDayTemp() {
		return MyNextDayTemp;
	}

	public void setMyNextDayTemp(String myNextDayTemp) {
		MyNextDayTemp = myNextDayTemp;
	}

	public String getMyNext2DayCode() {
		return MyNext2DayCode;
	}

	public void setMyNext2DayCode(String myNext2DayCode) {
		MyNext2DayCode = myNext2DayCode;
	}

	public String getMyNext2DayText() {
		return MyNext2DayText;
	}

	public void setMyNext2DayText(String myNext2DayText) {
		MyNext2DayText = myNext2DayText;
	}

	public String getMyNext2DayDate() {
		return MyNext2DayDate;
	}

	public void setMyNext2DayDate(String myNext2DayDate) {
		MyNext2DayDate = myNext2DayDate;
	}

	public String getMyNext2DayTemp() {
		return MyNext2DayTemp;
	}

	public void setMyNext2DayTemp(String myNext2DayTemp) {
		MyNext2DayTemp = myNext2DayTemp;
	}

	public String getPairTodayCode() {
		return PairTodayCode;
	}

	public void setPairTodayCode(String pairTodayCode) {
		PairTodayCode = pairTodayCode;
	}

	public String getPairTodayText() {
		return PairTodayText;
	}

	public void setPairTodayText(String pairTodayText) {
		PairTodayText = pairTodayText;
	}

	public String getPairTodayDate() {
		return PairTodayDate;
	}

	public void setPairTodayDate(String pairTodayDate) {
		PairTodayDate = pairTodayDate;
	}

	public String getPairTodayTemp() {
		return PairTodayTemp;
	}

	public void setPairTodayTemp(String pairTodayTemp) {
		PairTodayTemp = pairTodayTemp;
	}

	public String getPairNextDayCode() {
		return PairNextDayCode;
	}

	public void setPairNextDayCode(String pairNextDayCode) {
		PairNextDayCode = pairNextDayCode;
	}

	public String getPairNextDayText() {
		return PairNextDayText;
	}

	public void setPairNextDayText(String pairNextDayText) {
		PairNextDayText = pairNextDayText;
	}

	public String getPairNextDayDate() {
		return PairNextDayDate;
	}

	public void setPairNextDayDate(String pairNextDayDate) {
		PairNextDayDate = pairNextDayDate;
	}

	public String getPairNextDayTemp() {
		return PairNextDayTemp;
	}

	public void setPairNextDayTemp(String pairNextDayTemp) {
		PairNextDayTemp = pairNextDayTemp;
	}

	public String getPairNext2DayCode() {
		return PairNext2DayCode;
	}

	public void setPairNext2DayCode(String pairNext2DayCode) {
		PairNext2DayCode = pairNext2DayCode;
	}

	public String getPairNext2DayText() {
		return PairNext2DayText;
	}

	public void setPairNext2DayText(String pairNext2DayText) {
		PairNext2DayText = pairNext2DayText;
	}

	public String getPairNext2DayDate() {
		return PairNext2DayDate;
	}

	public void setPairNext2DayDate(String pairNext2DayDate) {
		PairNext2DayDate = pairNext2DayDate;
	}

	public String getPairNext2DayTemp() {
		return PairNext2DayTemp;
	}

	public void setPairNext2DayTemp(String pairNext2DayTemp) {
		PairNext2DayTemp = pairNext2DayTemp;
	}
	
	
	public String getMyCurrentTemp() {
		return MyCurrentTemp;
	}



	/**
	 * Like every setter here it replaces the reference, so a table that earlier copied the old
	 * value through same() keeps that old value.
	 */
	public void setMyCurrentTemp(String myCurrentTemp) {
		MyCurrentTemp = myCurrentTemp;
	}



	public String getPairCurrentTemp() {
		return PairCurrentTemp;
	}



	public void setPairCurrentTemp(String pairCurrentTemp) {
		PairCurrentTemp = pairCurrentTemp;
	}



	/**
	 * Copies all 27 fields from source by calling each getter on source and the matching setter on
	 * this, leaving both tables with the same String references. A null source throws
	 * NullPointerException at the first getter, before any field changes. Passing this table
	 * itself leaves it unchanged. Fields are assigned one by one with no lock, so another thread
	 * may see a mix of old and new values.
	 */
	public void same(WeatherTable source)
	{
		this.setMyTodayCode(source.getMyTodayCode());
		this.setMyTodayText(source.getMyTodayText());
		this.setMyTodayDate(source.getMyTodayDate());
		// PairTodayDay is copied here among the My fields, and the Pair block below skips it, so
		// each field is still copied exactly once.
		this.setPairTodayDay(source.getPairTodayDay());
		this.setMyTodayTemp(source.getMyTodayTemp());
		
		this.setMyCurrentTemp(source.getMyCurrentTemp());
		
		this.setMyNextDayCode(source.getMyNextDayCode());
		this.setMyNextDayText(source.getMyNextDayText());
		this.setMyNextDayDate(source.getMyNextDayDate());
		this.setMyNextDayTemp(source.getMyNextDayTemp());
		
		this.setMyNext2DayCode(source.getMyNext2DayCode());
		this.setMyNext2DayText(source.getMyNext2DayText());
		this.setMyNext2DayDate(source.getMyNext2DayDate());
		this.setMyNext2DayTemp(source.getMyNext2DayTemp());

///////////////////////TargetWeatherPart//////////////////////////////
		this.setPairTodayCode(source.getPairTodayCode());
		this.setPairTodayText(source.getPairTodayText());
		this.setPairTodayDate(source.getPairTodayDate());
		this.setPairTodayTemp(source.getPairTodayTemp());
		
		this.setPairCurrentTemp(source.getPairCurrentTemp());
		
		this.setPairNextDayCode(source.getPairNextDayCode());
		this.setPairNextDayText(source.getPairNextDayText());
		this.setPairNextDayDate(source.getPairNextDayDate());
		this.setPairNextDayTemp(source.getPairNextDayTemp());
		
		this.setPairNext2DayCode(source.getPairNext2DayCode());
		this.setPairNext2DayText(source.getPairNext2DayText());
		this.setPairNext2DayDate(source.getPairNext2DayDate());
		// A field added to the class is not copied unless a line for it is added to this method.
		this.setPairNext2DayTemp(source.getPairNext2DayTemp());
		
	}
	
}
