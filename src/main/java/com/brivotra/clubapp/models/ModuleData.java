/*
 * Holds one module's values, all kept as text, including its id and IsActive flag; a key missing
 * from the JSON leaves its field null.
 */
package com.brivotra.clubapp.models;

/**
 * One club module as the modules request returns it; Gson fills it by these field names.
 */
public class ModuleData {
    private String ModuleId;
    private String ModuleName;
    private String Image;
    private String IsActive;

    public String getModuleId() {
        return ModuleId;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public String getImage() {
        return Image;
    }

    public String getIsActive() {
        return IsActive;
    }
}
