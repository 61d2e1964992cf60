/*
 * Turns the city list of a car organization response into alphabetical sections. getAllData walks
 * the fixed letters A to Z and asks the response's city list for each letter's group. It wraps
 * each non-empty group with its letter through getSelection. The result keeps alphabetical order
 * and leaves out letters with no cities, so it holds between zero and 26 entries.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import android.util.Pair;

import com.garrinor.shijia.model.base.BaseBean;

import java.util.ArrayList;

public class CityListBean extends BaseBean{


	/**
	 * Letters in output order; getAllData visits them in this order, and a letter with no matching
	 * branch there would be passed over without effect.
	 */
	private static String[] titles = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W", "X","Y","Z" };

	/**
	 * The response and its getCityList() result must both be non-null, since every branch calls
	 * through them. Example: if A holds two cities, B is null and C holds one, the result is [(A,
	 * two cities), (C, one city)], with no entry for B.
	 */
	public static ArrayList<Pair<String, ArrayList<String>>> getAllData(CarOrganzationListResponse mCarOrganzationListResponse){
		ArrayList<Pair<String, ArrayList<String>>> res = new ArrayList<Pair<String, ArrayList<String>>>();
		// Reassigned in each branch before it is read, so no group carries over from one letter to
		// the next.
		ArrayList<String>  mCarPayInfoBean;
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i];
			// The branches differ only in which letter getter they call; adding a letter means
			// adding both a titles entry and a branch here.
			if(title.equals("A")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getA();
				// A null or empty group is skipped with continue, so no letter appears without at
				// least one city.
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));
			}else  if(title.equals("B")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getB();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("C")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getC();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("D")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getD();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("E")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getE();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("F")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getF();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("G")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getG();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("H")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getH();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("I")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getI();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("J")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getJ();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("K")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getK();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("L")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getL();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("M")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getM();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("N")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getN();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("O")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getO();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("P")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getP();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("Q")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getQ();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("R")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getR();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("S")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getS();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("T")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getT();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("U")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getU();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("V")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getV();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("W")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getW();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("X")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getX();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("Y")){
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getY();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}else  if(title.equals("Z")){
				// Z is the last entry in titles, so after this branch the loop ends and res is
				// returned.
				mCarPayInfoBean = mCarOrganzationListResponse.getCityList().getZ();
				if(mCarPayInfoBean == null || mCarPayInfoBean.size() <= 0){
					continue ;
				}
				res.add(getSelection(title, mCarPayInfoBean));

			}

		}
		// Returns an empty list rather than null when no letter has cities.
		return res;
	}

	/**
	 * Pairs the letter as first with its group list as second.
	 */
	private static Pair<String, ArrayList<String>> getSelection(String title, ArrayList<String> mCarPayInfoBean) {


		return new Pair<>(title, mCarPayInfoBean);

	}



}
