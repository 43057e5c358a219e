/*
 * Decides whether the device is capable enough by requiring OpenGL ES 2.0 or later, at least two
 * CPU cores and total memory of at least the byte threshold. The GL check runs first and, when it
 * fails, the core and memory lookups are skipped. Total memory comes from ActivityManager, with
 * /proc/meminfo read only when that service is unavailable.
 */
package com.braneren.hydro.toolkits;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareToolkit {

    private static final int MINIMUM_NUMBER_OF_CORES = 2;

    /**
     * Holds a byte count, 1024 × 1024 × 1024 = 1,073,741,824, matching totalMem, which is also in
     * bytes.
     */
    private static final long MINIMUM_RAM_MB = 1024 * 1024 * 1024; // 1 GB

    public static boolean deviceMeetsMinimumRequirements(Context context) {
        if (deviceSupportsOpenGL20(context)) {
            int numberOfCores = getNumberOfCores();
            long totalMemory = getTotalDeviceMemory(context);
            return numberOfCores >= MINIMUM_NUMBER_OF_CORES && totalMemory >= MINIMUM_RAM_MB;
        }
        return false;
    }

    public static boolean deviceSupportsOpenGL20(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means version
        // 2.0.
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    private static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static long getTotalDeviceMemory(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return info.totalMem;
        } else {
            try {
                FileReader reader = new FileReader("/proc/meminfo");
                BufferedReader bufferedReader = new BufferedReader(reader, 8192);
                // MemTotal is given in kB
                long total = Integer.parseInt(bufferedReader.readLine().split("\\s+")[1]) * 1024L;
                bufferedReader.close();
                return total;
            } catch (IOException exception) {
                // A read failure gives -1, which fails the memory threshold check.
                return -1;
            }
        }
    }
}
