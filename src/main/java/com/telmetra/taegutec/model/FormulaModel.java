/*
 * One downloaded formula record, which ORMLite maps to a table with a generated integer key and
 * seven text columns. MainActivity builds it from the JSON strings and DBHelper stores and reads
 * it; values are kept as the server's strings, with no numeric parsing.
 */
package com.telmetra.taegutec.model;

import com.j256.ormlite.field.DatabaseField;

public class FormulaModel {
	/**
	 * The database assigns this on insert, so an object built with the seven-argument constructor
	 * holds 0 before create.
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
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public FormulaModel() {
	}

	/**
	 * Argument order matters: all seven are strings, so a swapped pair compiles without error and
	 * is stored in the wrong columns.
	 */
	public FormulaModel(String Overhead, String Machinery, String Manpower,
			String ToolingcostC, String ToolingcostL, String ToolingcostCandL,
			String TotalCostsaving) {
		this.Overhead = Overhead;
		this.Machinery = Machinery;
		this.Manpower = Manpower;
		this.ToolingcostC = ToolingcostC;
		this.ToolingcostL = ToolingcostL;
		this.ToolingcostCandL = ToolingcostCandL;
		this.TotalCostsaving = TotalCostsaving;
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
