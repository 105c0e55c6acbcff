/*
 * Resolves a named public method of a receiver once, by reflection, and invokes it later with the
 * given arguments.
 */
package de.zenlatro.core.signal;

import de.zenlatro.config.local.LogHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A public method of a receiver, named as "OnStart()" or "OnFinish", called by reflection.
 */
public class Slot
{
	private final Object m_receiver;
	private final Method m_method;

	public Slot(Object receiver, String slot, Class<?>... param_classes)
	{
		m_receiver = receiver;
		// "OnStart()" and "OnStart" both resolve to OnStart; the parameter types come only from
		// param_classes.
		String name = slot.endsWith("()") ? slot.substring(0, slot.length() - 2) : slot;
		try
		{
			m_method = receiver.getClass().getMethod(name, param_classes);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException("Slot nicht gefunden: " + slot, e);
		}
	}

	public void Call(Object... args)
	{
		try
		{
			m_method.invoke(m_receiver, args);
		}
		catch (InvocationTargetException e)
		{
			// An exception thrown by the slot is logged with its own trace and is not passed on to
			// the caller.
			LogHelper.Error(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			LogHelper.Error(e);
		}
	}
}
