/*
 * Holds one weather reading for a city as strings with plain accessors: a code, a text tag,
 * temperature, humidity, city name and code, and an air quality index.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 天气
 */
public class WeatherDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This class has no mapping from code to description; weather_tag holds the text separately.
	 */
	private String weather_code;
	/** 天气描述 */
	private String weather_tag;
	/** 温度 */
	private String temperary;
	/** 湿度 */
	private String humidity;
	private String city_name;
	private String city_code;
	/** 空气质量指数 */
	private String aqi;

	public String getWeatherCode() {
		return weather_code;
	}

	public void setWeatherCode(String weather_code) {
		this.weather_code = weather_code;
	}

	public String getWeatherTag() {
		return weather_tag;
	}

	public void setWeatherTag(String weather_tag) {
		this.weather_tag = weather_tag;
	}

	/**
	 * The accessor keeps the field's spelling, unlike the camel-case names used elsewhere, so
	 * callers must use getTemperary.
	 */
	public String getTemperary() {
		return temperary;
	}

	public void setTemperary(String temperary) {
		this.temperary = temperary;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getCityName() {
		return city_name;
	}

	public void setCityName(String city_name) {
		this.city_name = city_name;
	}

	public String getCityCode() {
		return city_code;
	}

	public void setCityCode(String city_code) {
		this.city_code = city_code;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

}
