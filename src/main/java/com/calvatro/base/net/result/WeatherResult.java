/*
 * Reads the current weather for one city into a WeatherDetail from a reply whose top-level key
 * holds an array of reports. Only the first report is used, and its "status" must equal "ok". This
 * parse does not call super.parse, so the success flag and description come only from the branches
 * below.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.WeatherDetail;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResult extends RequestResult {

	private static final long serialVersionUID = -7752028182162163744L;
	
	WeatherDetail weather;
	
	public WeatherDetail getWeather() {
		return weather;
	}

	@Override
	protected WeatherResult parse(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			JSONObject jsonObject_ = new JSONObject(jsonStr);
			// When this top-level key is missing, neither branch runs and the success flag and
			// description keep whatever values they already had.
			if(jsonObject_.has("HeWeather data service 3.0")){
				JSONArray array = jsonObject_.getJSONArray("HeWeather data service 3.0");
				// An empty array makes getJSONObject(0) throw, which ends in the catch as a
				// failure.
				jsonObject = array.getJSONObject(0);
				if(jsonObject.has("status")&&jsonObject.getString("status").equals("ok")){
					// Created before the sub-objects are read, so a JSONException among them
					// leaves weather partly filled while success is set to false.
					weather = new WeatherDetail();
					if(jsonObject.has("now")){
						
						JSONObject nowObject = jsonObject.getJSONObject("now");
						
						if(nowObject.has("cond")){
							JSONObject condObject = nowObject.getJSONObject("cond");
							if(condObject.has("code"))
								weather.setWeatherCode(condObject.getString("code"));
							if(condObject.has("txt"))
								weather.setWeatherTag(condObject.getString("txt"));
						}
						
						if(nowObject.has("tmp"))
							weather.setTemperary(nowObject.getString("tmp"));
						
						if(nowObject.has("hum"))
							weather.setHumidity(nowObject.getString("hum"));
					}
					if(jsonObject.has("basic")){
						JSONObject basicObject = jsonObject.getJSONObject("basic");
						if(basicObject.has("city"))
							weather.setCityName(basicObject.getString("city"));
						if(basicObject.has("id"))
							weather.setCityCode(basicObject.getString("id"));
					}
					// The air-quality value sits two levels down, aqi then city then aqi; if
					// either level is missing, the value is just left unset.
					if(jsonObject.has("aqi")){
						JSONObject aqiObject = jsonObject.getJSONObject("aqi");
						if(aqiObject.has("city")){
							JSONObject cityObject = aqiObject.getJSONObject("city");
							if(cityObject.has("aqi"))
								weather.setAqi(cityObject.getString("aqi"));
						}
					}
					// Reached only after every optional block was read without error, so success
					// means the whole report parsed.
					this.setIsSuccessed(true);
				}else{
					this.setIsSuccessed(false);
					this.setDescription("错误！");
				}
			}
		} catch (JSONException e) {
			DebugLog.e("jsonObject","out jsonObject_",e);
			this.setIsSuccessed(false);
			this.setDescription("错误！");
		}
		
		return this;
	}

}
