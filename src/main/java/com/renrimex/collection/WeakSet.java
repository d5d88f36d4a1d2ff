/*
 * Keeps the elements of a set as the keys of a WeakHashMap whose values are all null. An element
 * drops out once nothing else holds it strongly and the garbage collector clears it. Membership,
 * iteration, array and removal calls go straight to the map's key set, so the size and contents
 * can shrink between calls without any removal made here.
 */
package com.renrimex.collection;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakSet<T> implements Set<T>
{
    /**
     * Public, so keys put into this map directly become members of the set too.
     */
    public WeakHashMap<T, String> weakHashMap = new WeakHashMap<>();

    @Override
    public int size()
    {
        return weakHashMap.size();
    }

    @Override
    public boolean isEmpty()
    {
        return weakHashMap.isEmpty();
    }

    @Override
    public boolean contains(Object o)
    {
        return weakHashMap.keySet().contains(o);
    }

    @Override
    public Iterator<T> iterator()
    {
        return weakHashMap.keySet().iterator();
    }

    @Override
    public Object[] toArray()
    {
        return weakHashMap.keySet().toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] a)
    {
        return weakHashMap.keySet().toArray(a);
    }

    @Override
    public boolean add(T o)
    {
        // A null value marks membership. Adding an existing key again still leaves one entry, and
        // the result is true either way.
        weakHashMap.put(o, null);
        return true;
    }

    @Override
    public boolean remove(Object o)
    {
        return weakHashMap.keySet().remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        return weakHashMap.keySet().containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        for (T t : c)
        {
            weakHashMap.put(t, null);
        }

        return true;
    }

    @Override
    public boolean retainAll(Collection<?> c)
    {
        // The keys to drop are collected first and removed afterwards, because removing from the
        // map while iterating its key set would make the iterator fail.
        Set<Object> removeSet = new HashSet<>();

        for (T t : weakHashMap.keySet())
        {
            if (!c.contains(t))
            {
                removeSet.add(t);
            }
        }

        for (Object object : removeSet)
        {
            weakHashMap.remove(object);
        }

        return !removeSet.isEmpty();
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        for (Object object : c)
        {
            weakHashMap.remove(object);
        }
        return true;
    }

    @Override
    public void clear()
    {
        weakHashMap.clear();
    }
}
