/*
 * Runs two RunThreadTask subclasses on plain threads that share one latch of count 2. One reads
 * the param added through chained addParam and records its thread name, which is the task's name.
 * The other finds no param and throws an IOException. Awaiting within five seconds shows the latch
 * is counted down even after the throw.
 */
package com.solsario.tracking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RunThreadTaskTest {

    @Test
    public void runsUnderItsNameWithParamsAndCountsDownEvenWhenItThrows() throws Exception {
        CountDownLatch done = new CountDownLatch(2);
        List<String> seen = new CopyOnWriteArrayList<>();
        RunThreadTask report = new RunThreadTask(done, "report") {
            protected void _run() {
                seen.add(Thread.currentThread().getName() + " " + getParam("event"));
            }
        }.addParam("event", "login");
        RunThreadTask failing = new RunThreadTask(done, "failing") {
            protected void _run() throws Exception {
                seen.add("" + getParam("event"));
                throw new IOException("down");
            }
        };
        new Thread(report).start();
        new Thread(failing).start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(seen.containsAll(List.of("report login", "null")));
    }
}
