/*
 * Gson builds one of these from each element of the "data" array in SubPlansResponse. Only the
 * product name is readable through a getter, and toString labels the entry DataItem.
 */
package com.pellelix.blufff.models.subplans;

import com.google.gson.annotations.SerializedName;

public class SubPlanItem{

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("id")
	private int id;

	@SerializedName("product_name")
	private String productName;

	public String getProductName(){
		return productName;
	}

	@Override
 	public String toString(){
		return 
			"DataItem{" + 
			"updated_at = '" + updatedAt + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			",product_name = '" + productName + '\'' + 
			"}";
		}
}
