/*
 * Holds three independent String values, lastApk, verMsg and version, with plain getters and
 * setters and no checks.
 */
package com.b5m.b5c.entity;

public class UpdateEntity {

    private String lastApk;
    private String verMsg;
    private String version;

    public String getLastApk() {
        return lastApk;
    }

    public void setLastApk(String lastApk) {
        this.lastApk = lastApk;
    }

    public String getVerMsg() {
        return verMsg;
    }

    public void setVerMsg(String verMsg) {
        this.verMsg = verMsg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the word null inside
        // them, e.g. lastApk='null'.
        return "UpdateEntity{" +
                "lastApk='" + lastApk + '\'' +
                ", verMsg='" + verMsg + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
