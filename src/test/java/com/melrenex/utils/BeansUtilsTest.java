/*
 * Checks that BeansUtils.copyProperty(copy, source) carries name from source into copy even though
 * Bean also has kind, which has a getter but no setter; an exception from the copy fails the test.
 */
package com.melrenex.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BeansUtilsTest {

    @Test
    public void copyPropertySkipsAPropertyWithoutASetter() throws Exception {
        Bean copy = new Bean();
        Bean source = new Bean();
        source.setName("report");
        BeansUtils.copyProperty(copy, source);
        assertEquals("report", copy.getName());
    }

    public static class Bean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Gives Bean a kind property that can be read but not written.
         */
        public String getKind() {
            return "bean";
        }
    }
}
