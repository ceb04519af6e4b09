package com.cynelin.weather.tools.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Turns a size in bytes into a number and a unit (1024 to the step), e.g. 10485760 into "10" and
 * "MB".
 */
public class FormatUtil {

    public enum FileUnit {
        B("B"), KB("KB"), MB("MB"), GB("GB");

        public final String mFullValue;

        FileUnit(String fullValue) {
            mFullValue = fullValue;
        }
    }

    public static class FileSize {
        public String mSize;
        public FileUnit mUnit;

        FileSize(String size, FileUnit unit) {
            mSize = size;
            mUnit = unit;
        }

        public String toFullString() {
            return mSize + mUnit.mFullValue;
        }
    }

    /**
     * Takes long and float sizes alike; at most two decimals, none if whole ("10", "1.5").
     */
    public static FileSize formatFileSize(double size) {
        FileUnit unit = FileUnit.B;
        while (size >= 1024 && unit != FileUnit.GB) {
            size /= 1024;
            unit = FileUnit.values()[unit.ordinal() + 1];
        }
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return new FileSize(format.format(size), unit);
    }
}
