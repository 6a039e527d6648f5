/*
 * Holds one registered device: its id, SIM number, password, type, alias and status, all as
 * strings. The three-argument constructor sets only id, alias and type, and leaves SIM, pwd and
 * status null until their setters are called.
 */
package com.mivetec.entity;

import java.io.Serializable;

public class Vehicle implements Serializable {
	private static final long serialVersionUID = 2896010045741723996L;

    /**
     * Six-character status values kept as constants. Nothing in this class assigns them to status
     * or compares them against it.
     */
    public static final String STATUS_0 = "000000";
    public static final String STATUS_F = "FFFFFF";
    public static final String STATUS_E = "FFFFFE";

	private String diviceId;
	private String SIM;
	private String pwd;
	private String diviceType;
    private String diviceAlias;
    private String status;

    public Vehicle(String diviceId, String diviceAlias, String diviceType) {
        this.diviceId = diviceId;
        this.diviceAlias = diviceAlias;
        this.diviceType = diviceType;
    }

    /**
     * Full constructor. Its arguments follow the field order, with alias before status.
     */
    public Vehicle(String diviceId, String SIM, String pwd, String diviceType, String diviceAlias, String status) {
        this.diviceId = diviceId;
        this.SIM = SIM;
        this.pwd = pwd;
        this.diviceType = diviceType;
        this.diviceAlias = diviceAlias;
        this.status = status;
    }

    public String getDiviceAlias() {
        return diviceAlias;
    }

    public void setDiviceAlias(String diviceAlias) {
        this.diviceAlias = diviceAlias;
    }

	public String getDiviceId() {
		return diviceId;
	}
	public void setDiviceId(String diviceId) {
		this.diviceId = diviceId;
	}
	public String getDiviceType() {
		return diviceType;
	}
	public void setDiviceType(String diviceType) {
		this.diviceType = diviceType;
	}
	public String getSIM() {
		return SIM;
	}
	public void setSIM(String SIM) {
		this.SIM = SIM;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
