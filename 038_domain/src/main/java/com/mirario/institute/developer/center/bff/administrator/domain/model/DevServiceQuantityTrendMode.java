/*
 * Groups three ordered string maps, one each for the add, edit and delete trends, as a
 * serializable entity on the shared base type.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DevServiceQuantityTrendMode extends ABaseEntity implements Serializable {
	private static final long serialVersionUID = -3613226783796551028L;
	
	/**
	 * Each map is a LinkedHashMap, so iteration follows insertion order; each stays null until its
	 * setter is called.
	 */
	private LinkedHashMap<String,String> addTrends;
	
	private LinkedHashMap<String,String> editTrends;
	
	private LinkedHashMap<String,String> deleteTrends;
	
	

	public LinkedHashMap<String, String> getAddTrends() {
		return addTrends;
	}

	public LinkedHashMap<String, String> getEditTrends() {
		return editTrends;
	}

	public LinkedHashMap<String, String> getDeleteTrends() {
		return deleteTrends;
	}

	/**
	 * The map is stored as given, not copied, so later changes the caller makes to it show through
	 * here.
	 */
	public void setAddTrends(final LinkedHashMap<String, String> addTrends) {
		this.addTrends = addTrends;
	}

	public void setEditTrends(final LinkedHashMap<String, String> editTrends) {
		this.editTrends = editTrends;
	}

	public void setDeleteTrends(final LinkedHashMap<String, String> deleteTrends) {
		this.deleteTrends = deleteTrends;
	}
}
