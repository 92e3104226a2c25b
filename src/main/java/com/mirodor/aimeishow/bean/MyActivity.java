package com.mirodor.aimeishow.bean;

/**
 * 达人参加过的活动(获奖)
 */
public class MyActivity {
}
