/*
 * Pairs one page of records with a flag saying whether another page follows; neither field has a
 * setter.
 */
package org.norneto.common.circle.json;

import java.util.List;

/**
 * One page of a list from the app service.
 */
public class DataPage<T> {
    private List<T> record;
    private boolean hasNextPage;

    public List<T> getRecord() {
        return record;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
