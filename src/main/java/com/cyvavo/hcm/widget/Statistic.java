package com.cyvavo.hcm.widget;

/**
 * One column of StatisticsColumnView: a number and its label.
 */
public class Statistic {

	private String name;
	private int number;

	public Statistic(String name, int number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}
}
