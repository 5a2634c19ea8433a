/*
 * Maps one row of the ACHIEVEMENT table: the type is the primary key, and the other fields hold
 * the completion count, a state string and per-sex show flags kept as strings. AchievementDAO
 * looks rows up by type and writes them back whole.
 */
package com.obvilor.model.achievement;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="ACHIEVEMENT")
public class AchievementTable
{
	/**
	 * Primary key column; AchievementDAO's lookups, updates and deletes all go by this value.
	 */
	@Id(column = "type")						/// 类型
	private String type;
	private int finishTimes;					/// 完成次数
	/**
	 * AchievementDAO.setStateByType writes AchievementProtocol.StateType.AWARDED.toString() here.
	 */
	private String state;						/// 完成状态
	private String isMaleShow;				/// 男性是否显示
	private String isFemaleShow;				/// 女性是否显示
	
	public AchievementTable() 
	{ 
		
	}
	
	public AchievementTable(String type, int finishTimes, String state, String isMaleShow, String isFemaleShow)
	{
		this.type = type;
		
		this.finishTimes = finishTimes;
		this.state = state;
		
		this.isMaleShow = isMaleShow;
		this.isFemaleShow = isFemaleShow;
	}
	
	public void setType(String type) { this.type = type; }
	public String getType() { return this.type; }
	
	public void setFinishTimes(int finishTimes) { this.finishTimes = finishTimes; }
	public int getFinishTimes() { return this.finishTimes; }
	
	public void setState(String state) { this.state = state; }
	public String getState() { return this.state; }
	
	public void setIsMaleShow(String isMaleShow) { this.isMaleShow = isMaleShow; }
	public String getIsMaleShow() { return this.isMaleShow; }
	
	public void setIsFemaleShow(String isFemaleShow) { this.isFemaleShow = isFemaleShow; }
	public String getIsFemaleShow() { return this.isFemaleShow; }
}
