/*
 * Runs a Calculator on a thread of its own against a bar built on the event thread, then reads the
 * bar back through the event queue, so the test shows both that the bar moved and that the event
 * thread still runs queued tasks.
 */
package com.lanvetec.vis.gui;

import static com.lanvetec.vis.SmallProject.onEdt;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JProgressBar;

import org.junit.Test;

public class CalculatorTest {

    /** Run on a thread of its own, the calculator advances its bar and leaves the event thread free. */
    @Test
    public void barAdvancesWhileTheEventThreadStaysFree() throws Exception {
        JProgressBar bar = onEdt(() -> new JProgressBar(0, 100));
        Thread calculator = new Thread(new Calculator(bar, null));
        // As a daemon, the calculator cannot keep the JVM alive once the test ends.
        calculator.setDaemon(true);
        calculator.start();
        Thread.sleep(1500);
        int[] value = new int[1];
        CountDownLatch done = new CountDownLatch(1);
        EventQueue.invokeLater(() -> {
            value[0] = bar.getValue();
            done.countDown();
        });
        // If the event thread were blocked, the queued read would not run within three seconds and
        // await would return false.
        assertTrue(done.await(3, TimeUnit.SECONDS));
        assertTrue(value[0] >= 1);
    }
}
