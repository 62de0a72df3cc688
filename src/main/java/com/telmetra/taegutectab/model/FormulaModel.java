/*
 * Holds one downloaded formula as an OrmLite row: seven text values as received in the server
 * JSON, plus a database-generated id. OrmLite maps each annotated field to a column of the same
 * name by default.
 */
package com.telmetra.taegutectab.model;

import com.j256.ormlite.field.DatabaseField;

public class FormulaModel {
	
	/**
	 * Left 0 when the activity builds the object; the database assigns it when
	 * DBHelper.addFormulaData inserts the row.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private String Overhead;
	
	@DatabaseField
	private String Machinery;
	
	@DatabaseField
	private String Manpower;
	
	@DatabaseField
	private String ToolingcostC;
	
	@DatabaseField
	private String ToolingcostL;
	
	@DatabaseField
	private String ToolingcostCandL;
	
	@DatabaseField
	private String TotalCostsaving;

	/**
	 * OrmLite needs this to build objects when reading rows back in queryForAll.
	 */
	public FormulaModel() {	}

	/**
	 * Argument order matters because every argument is a String: the activity passes the JSON keys
	 * Overhead, Machinery, Manpower, ToolingcostonlyC, ToolingcostonlyL, TotalCostCandL and
	 * TotalCostsaving, in that order.
	 */
	public FormulaModel(String overhead, String machinery, String manpower,
			String toolingcostC, String toolingcostL,
			String toolingcostCandL, String totalCostsaving) {
		super();
		Overhead = overhead;
		Machinery = machinery;
		Manpower = manpower;
		ToolingcostC = toolingcostC;
		ToolingcostL = toolingcostL;
		ToolingcostCandL = toolingcostCandL;
		TotalCostsaving = totalCostsaving;
	}

	public String getToolingcostC() {
		return ToolingcostC;
	}

	public void setToolingcostC(String toolingcostC) {
		ToolingcostC = toolingcostC;
	}

	public String getToolingcostL() {
		return ToolingcostL;
	}

	public void setToolingcostL(String toolingcostL) {
		ToolingcostL = toolingcostL;
	}

	public String getToolingcostCandL() {
		return ToolingcostCandL;
	}

	public void setToolingcostCandL(String toolingcostCandL) {
		ToolingcostCandL = toolingcostCandL;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOverhead() {
		return Overhead;
	}

	public void setOverhead(String overhead) {
		Overhead = overhead;
	}

	public String getMachinery() {
		return Machinery;
	}

	public void setMachinery(String machinery) {
		Machinery = machinery;
	}

	public String getManpower() {
		return Manpower;
	}

	public void setManpower(String manpower) {
		Manpower = manpower;
	}

	public String getTotalCostsaving() {
		return TotalCostsaving;
	}

	public void setTotalCostsaving(String totalCostsaving) {
		TotalCostsaving = totalCostsaving;
	}
	
}
