package com.talsalia.core.controls.wedit
