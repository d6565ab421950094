/* Analog components of the runtime pages: their values are shown through bindingJs (binding.js) and renderJs (render.js). */
