package com.cynerio;

public class GoogleAdListener 
{
}
