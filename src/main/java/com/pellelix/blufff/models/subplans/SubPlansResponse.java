/*
 * Gson target for a reply that carries a success flag, a message and a "data" array of SubPlanItem
 * objects. getData returns the list field itself, which is null when the reply has no "data" key.
 */
package com.pellelix.blufff.models.subplans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubPlansResponse{

	@SerializedName("data")
	private List<SubPlanItem> data;

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private String message;

	public List<SubPlanItem> getData(){
		return data;
	}

	@Override
 	public String toString(){
		return 
			"GetSubPlans{" + 
			"data = '" + data + '\'' + 
			",success = '" + success + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
