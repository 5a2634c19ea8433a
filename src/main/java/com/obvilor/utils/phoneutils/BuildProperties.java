/*
 * Loads the system build.prop file from the system root directory into a Properties table and
 * gives read access to it through methods that delegate straight to that table. Instances come
 * only from newInstance, which reads the file afresh on every call, so callers that need it
 * repeatedly should keep the returned object. A missing or unreadable file surfaces as an
 * IOException from newInstance rather than as an empty table.
 */
package com.obvilor.utils.phoneutils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/****************
 * 系统build配置的属性
 */
public class BuildProperties
{
    /**
     * Filled once in the constructor and never changed afterwards by this class.
     */
    private final Properties properties;

    private BuildProperties() throws IOException
    {
        properties = new Properties();
        // read the build.prop
        final FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        // Properties.load parses key=value lines, so each build property becomes one string entry.
        properties.load(fis);
    }

    /**
     * @param key
     * @return true if the key exists
     */
    public boolean containsKey(final Object key)
    {
        return properties.containsKey(key);
    }

    /**
     * @param value
     * @return true if the value exists
     */
    public boolean containsValue(final Object value)
    {
        return properties.containsValue(value);
    }

    /**
     * @return a set of the properties
     */
    public Set<Map.Entry<Object, Object>> entrySet()
    {
        return properties.entrySet();
    }

    /**
     * @param name key of the entry
     * @return the value of the property
     * @see java.util.Properties#getProperty(String)
     */
    public String getProperty(final String name)
    {
        // Returns null when the key is absent.
        return properties.getProperty(name);
    }

    /**
     * @param name
     * @param defaultValue
     * @return the value of the property
     * @see java.util.Properties#getProperty(String, String)
     */
    public String getProperty(final String name, final String defaultValue)
    {
        // Returns defaultValue when the key is absent, which lets callers pass null to test
        // whether a key is present.
        return properties.getProperty(name, defaultValue);
    }

    /**
     * @return true if properties empty
     * @see java.util.Properties#isEmpty()
     */
    public boolean isEmpty()
    {
        return properties.isEmpty();
    }

    /**
     * @return enumeration of the keys
     * @see java.util.Properties#keys()
     */
    public Enumeration<Object> keys()
    {
        return properties.keys();
    }

    /**
     * @return returns a set of the keys
     * @see java.util.Properties#keySet()
     */
    public Set<Object> keySet()
    {
        return properties.keySet();
    }

    /**
     * @return size of the properties
     */
    public int size()
    {
        return properties.size();
    }

    /**
     * @return the values of the properties
     */
    public Collection<Object> values()
    {
        return properties.values();
    }

    /**
     * @return a new BuildProperties instance
     * @throws IOException if "build.prop" does not exist
     */
    public static BuildProperties newInstance() throws IOException
    {
        return new BuildProperties();
    }
}
